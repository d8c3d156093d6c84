package com.sytera.agrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sytera.agrr.entities.Level;
import com.sytera.agrr.screens.GameScreen;
import com.sytera.agrr.screens.MissionScreen;
import com.sytera.agrr.screens.StoreScreen;
import com.sytera.agrr.screens.TitleScreen;
import com.sytera.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/** The centred store tile, its right neighbour, the store's Play button and the mode buttons. */
	static final float TILE_Y = -55, CENTRE = 0, NEXT = 220, PLAY_X = 340, PLAY_Y = -210;
	/**
	 * These stay float: modesPanelStartsEachMode boxes them into an Object array and casts them
	 * back to Float, so an int constant would throw ClassCastException.
	 */
	static final float MISSION = 26, RANDOM = -29, INFINITE = -84;

	private Device d;

	static SharedPreferences.Editor prefs() {
		// Tests commit before launching the device, so the values are stored from its first frame.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE).edit();
	}

	/** Taps the title's Play button. */
	static void openStore(final Device d) {
		// At 60 frames a second this is 30 frames before the tap and 18 after it.
		d.waitSeconds(0.5f);
		d.tap(0, -115);
		d.waitSeconds(0.3f);
	}

	/** The store reads a touch on its held frames, so each tap is held a little. */
	static void press(final Device d, final float x, final float y) {
		d.hold(x, y, 0.1f);
		// 0.1 s is 6 held frames, then 36 frames let the store finish reacting before the next
		// step.
		d.waitSeconds(0.6f);
	}

	private void start() {
		d = new Device(RadioActiveRunActivity.class);
		openStore(d);
	}

	private void openMode(final float y) {
		press(d, PLAY_X, PLAY_Y);
		press(d, 0, y);
	}

	/** Scrolling to an unlocked outfit and tapping it makes it the gran's outfit. */
	@Test
	public void unlockedOutfitIsChosen() {
		prefs().putBoolean("unlockedBanana", true).commit();
		start();
		// A raw drag with one move of 660 units, unlike Device.drag's steps of at most 6; the
		// one-second wait lets the view settle before the tap.
		d.touch(MotionEvent.ACTION_DOWN, 300, TILE_Y);
		d.touch(MotionEvent.ACTION_MOVE, -360, TILE_Y);
		d.touch(MotionEvent.ACTION_UP, -360, TILE_Y);
		d.waitSeconds(1);
		press(d, CENTRE, TILE_Y);
		assertEquals(Settings.Outfit.BANANA, Settings.currentOutfit);
	}

	/** Buying a locked outfit that the store leaves unpaid unlocks nothing. */
	@Test
	public void unpaidPurchaseUnlocksNothing() {
		start();
		press(d, NEXT, TILE_Y);
		press(d, CENTRE, TILE_Y);
		// The message must match exactly, SKU included.
		assertTrue(ShadowLog.getLogsForTag("StandIn-Billing").stream()
				.anyMatch(l -> l.msg.equals("purchase of outfit_dino: unpaid")));
		assertFalse(Settings.unlockedDino);
		assertEquals(Settings.Outfit.ORIGINAL, Settings.currentOutfit);
	}

	/** The game-modes panel starts a random or an infinite run, or opens level select. */
	@Test
	public void modesPanelStartsEachMode() {
		final Object[][] modes = { { RANDOM, Level.MODE.RANDOM, GameScreen.class },
				{ INFINITE, Level.MODE.INFINITE, GameScreen.class }, { MISSION, Level.MODE.MISSION, MissionScreen.class } };
		d = new Device(RadioActiveRunActivity.class);
		for (final Object[] mode : modes) {
			openStore(d);
			openMode((Float) mode[0]);
			assertEquals(mode[2], d.getScreen().getClass());
			assertEquals(mode[1], Settings.mode);
			// Each pass relaunches and opens the store from the title again, with the stored
			// preferences kept.
			d.restart();
		}
	}

	/** Level select starts a playable level and not a locked one. */
	@Test
	public void levelSelectStartsOnlyPlayableLevels() {
		prefs().putBoolean("completed2", true).commit();
		start();
		openMode(MISSION);
		d.tap(-5, 77);
		d.waitSeconds(0.3f);
		assertEquals(MissionScreen.class, d.getScreen().getClass());
		d.tap(-170, -5);
		// Level select takes a plain tap with no held frames, unlike the store's press.
		assertEquals(GameScreen.class, d.getScreen().getClass());
		assertEquals(4, Settings.level);
	}

	/** The back key takes the store and level select back to the title menu. */
	@Test
	public void backKeyReturnsToTitle() {
		start();
		assertEquals(StoreScreen.class, d.getScreen().getClass());
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(TitleScreen.class, d.getScreen().getClass());
		openStore(d);
		openMode(MISSION);
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(TitleScreen.class, d.getScreen().getClass());
	}
}
