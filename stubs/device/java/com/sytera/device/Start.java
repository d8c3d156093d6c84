// The device stand-in's start: launches the game on the stand-in and performs the steps given in
// -Dsteps, printing what the game shows and the settings it changed after each one.
package com.sytera.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.sytera.agrr.RadioActiveRunActivity;
import com.sytera.agrr.Settings;
import com.sytera.scene.Layer;
import com.sytera.scene.text.AVText;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs as: mvn -q test -Dtest=Start -Dsteps="tap 0 -150 wait 1 key BACK" [-Dads=ADDRESS]. The steps
 * are tap X Y, hold X Y SECONDS, drag X1 Y1 X2 Y2, key NAME (BACK, UP, DOWN, ...), wait SECONDS and
 * restart, with X and Y in game coordinates (centre origin, y up, the virtual screen). The ad
 * list's address, if given, is stored in the game's setting before the launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private int m_Logged = 0;
	private Map<String, String> m_Settings;

	@Test
	public void run() {
		final String ads = System.getProperty("ads", "");
		RuntimeEnvironment.getApplication().getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(Settings.AD_LIST_KEY, ads).commit();

		final Device device = new Device(RadioActiveRunActivity.class);
		report(device, "launch");

		final Scanner steps = new Scanner(System.getProperty("steps", ""));
		while (steps.hasNext()) {
			final String step = steps.next();
			switch (step) {
			case "tap":
				device.tap(steps.nextFloat(), steps.nextFloat());
				break;
			case "hold":
				device.hold(steps.nextFloat(), steps.nextFloat(), steps.nextFloat());
				break;
			case "drag":
				device.drag(steps.nextFloat(), steps.nextFloat(), steps.nextFloat(), steps.nextFloat());
				break;
			case "key":
				device.key(KeyEvent.keyCodeFromString(steps.next()));
				break;
			case "wait":
				device.waitSeconds(steps.nextFloat());
				break;
			case "restart":
				device.restart();
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
			}
			report(device, step);
		}
	}

	/**
	 * Prints the current screen, the texts it shows, the settings the step changed, the activities
	 * the game started and the stand-ins' new log lines.
	 */
	private void report(final Device device, final String step) {
		final Object screen = device.getScreen();
		System.out.println("== " + step + ": " + screen.getClass().getSimpleName());
		System.out.println("   texts: " + texts(screen));
		final Map<String, String> settings = settings();
		final List<String> changed = new ArrayList<String>();
		for (final Map.Entry<String, String> setting : settings.entrySet()) {
			if (m_Settings != null && !setting.getValue().equals(m_Settings.get(setting.getKey()))) {
				changed.add(setting.getKey() + "=" + setting.getValue());
			}
		}
		m_Settings = settings;
		if (!changed.isEmpty()) {
			System.out.println("   settings: " + String.join("; ", changed));
		}
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("   started: " + started.getAction() + " " + started.getDataString());
		}
		final List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; m_Logged < logs.size(); m_Logged++) {
			if (logs.get(m_Logged).tag.startsWith("StandIn")) {
				System.out.println("   log: " + logs.get(m_Logged).tag + " " + logs.get(m_Logged).msg);
			}
		}
	}

	/**
	 * The value of each field of Settings, arrays shown whole.
	 */
	private static Map<String, String> settings() {
		final Map<String, String> settings = new LinkedHashMap<String, String>();
		for (final Field f : Settings.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				Object value = ReflectionHelpers.getStaticField(f);
				if (value != null && value.getClass().isArray()) {
					final List<Object> items = new ArrayList<Object>();
					for (int i = 0; i < Array.getLength(value); i++) {
						items.add(Array.get(value, i));
					}
					value = items;
				}
				settings.put(f.getName(), String.valueOf(value));
			}
		}
		return settings;
	}

	/**
	 * The texts of the visible text objects that the screen draws: its main layer where it has
	 * one, else its scene.
	 */
	static List<String> texts(final Object screen) {
		final List<String> texts = new ArrayList<String>();
		collect(ReflectionHelpers.getField(screen, ReflectionHelpers.hasField(screen.getClass(), "main") ? "main" : "m_Scene"), texts);
		return texts;
	}

	private static void collect(final Layer layer, final List<String> texts) {
		if (layer == null || !layer.visible) {
			return;
		}
		if (layer instanceof AVText) {
			texts.add(ReflectionHelpers.<String> getField(layer, "m_Contents"));
		}
		for (final Layer child : ReflectionHelpers.<List<Layer>> getField(layer, "m_Children")) {
			collect(child, texts);
		}
	}
}
