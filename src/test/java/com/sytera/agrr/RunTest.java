package com.sytera.agrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.sytera.agrr.entities.Gran;
import com.sytera.agrr.entities.Level;
import com.sytera.agrr.screens.GameScreen;
import com.sytera.agrr.screens.InfinityOverScreen;
import com.sytera.agrr.screens.LevelCompleteScreen;
import com.sytera.agrr.screens.LevelFailedScreen;
import com.sytera.agrr.screens.MissionScreen;
import com.sytera.agrr.screens.TitleScreen;
import com.sytera.device.Device;
import com.sytera.scene.Layer;
import com.sytera.scene.text.AVTextObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RunTest {

	/** Jump (bottom right), slide (left) and pause (top right) areas of the game; a failed screen's first button. */
	private static final float JUMP_X = 200, JUMP_Y = -150, SLIDE_X = -200, PAUSE_Y = 150, RETRY_X = 235, RETRY_Y = -162;

	private Device d;

	/** Each test starts as a fresh process: the failure count behind the interstitial is static. */
	@Before
	public void launch() {
		// Static fields outlive the activity in this JVM, so the count is reset by hand.
		LevelFailedScreen.shows = 0;
		d = new Device(RadioActiveRunActivity.class);
	}

	/** Title, Play, the store's Play, a mode button and, for missions, level 1's tile. */
	private void play(final Level.MODE mode) {
		// Gives the title time to show before the first tap.
		d.waitSeconds(1);
		d.tap(0, -115);
		d.hold(StoreTest.PLAY_X, StoreTest.PLAY_Y, 0.1f);
		d.hold(0, mode == Level.MODE.MISSION ? StoreTest.MISSION : mode == Level.MODE.RANDOM ? StoreTest.RANDOM : StoreTest.INFINITE, 0.1f);
		if (mode == Level.MODE.MISSION) {
			d.waitSeconds(0.5f);
			d.hold(-115, 77, 0.1f);
		}
		assertEquals(GameScreen.class, d.getScreen().getClass());
	}

	/**
	 * Holds jump as the gran comes 250 px before each of the first count obstacles on level 1's
	 * ground line (a cell's obstacle sits at 800 + 90 * its comma count); returns the seconds played.
	 */
	private float jump(int count) {
		// The third line is the ground row. A limit of -1 keeps trailing empty cells, so the
		// column numbers stay right.
		final String[] cells = Gdx.files.internal("data/levels/level1.csv").readString().split("\n")[2].split(",", -1);
		float t = 0;
		for (int c = 0; c < cells.length && count > 0; c++) {
			if (!cells[c].isEmpty()) {
				// Cell c is followed by comma c + 1. For c = 0 the obstacle sits at 890, and jump
				// starts when the gran has covered 890 - 250 px at SPEED px per second.
				final float at = (800 + 90 * (c + 1) - 250) / Gran.SPEED;
				d.waitSeconds(at - t);
				d.hold(JUMP_X, JUMP_Y, 0.4f);
				// t counts the hold as 0.4 s plus two 1/60 s frames, so the next wait is measured
				// from the end of the hold.
				t = at + 0.4f + 2 / 60f;
				count--;
			}
		}
		return t;
	}

	private void waitFor(final Class<?> screen, final float seconds) {
		// Allows seconds × 60 frames before the assert below fails.
		for (int i = 0; i < seconds * 60 && !screen.isInstance(d.getScreen()); i++) {
			d.frame();
		}
		assertEquals(screen, d.getScreen().getClass());
	}

	/** The texts the game screen shows. */
	private String shown() {
		return shown(ReflectionHelpers.<Layer> getField(d.getScreen(), "main"));
	}

	private static String shown(final Layer layer) {
		// A hidden layer and everything under it show nothing, so hidden texts never match.
		if (!layer.visible) {
			return "";
		}
		String s = layer instanceof AVTextObject ? ((AVTextObject) layer).getText() : "";
		for (final Layer child : ReflectionHelpers.<List<Layer>> getField(layer, "m_Children")) {
			s += "|" + shown(child);
		}
		return s;
	}

	private String levelString() {
		return ReflectionHelpers.<Level> getField(d.getScreen(), "level").getLevelString();
	}

	private void retry() {
		d.waitSeconds(0.5f);
		d.tap(RETRY_X, RETRY_Y);
	}

	private long adsShown() {
		// Counts every ad log line that says "shown", across the whole test.
		return ShadowLog.getLogs().stream().filter(l -> l.tag.equals("StandIn-Ads") && l.msg.contains("shown")).count();
	}

	/** A gran that never jumps dies on level 1's first obstacle: level failed, nothing completed. */
	@Test
	public void runDiesOnObstacle() {
		play(Level.MODE.MISSION);
		waitFor(LevelFailedScreen.class, 4);
		assertFalse(Settings.completed[0]);
	}

	/** Jumping level 1's first obstacle carries the gran past it; she dies on the second. */
	@Test
	public void jumpClearsObstacle() {
		play(Level.MODE.MISSION);
		// jump returns the time already played, so the wait ends 4.4 s after the run started.
		d.waitSeconds(4.4f - jump(1));
		assertEquals(GameScreen.class, d.getScreen().getClass());
		waitFor(LevelFailedScreen.class, 2);
	}

	/** Jumping every obstacle finishes level 1: level complete, the level completed, level 2 playable. */
	@Test
	public void runFinishesLevel() {
		play(Level.MODE.MISSION);
		assertFalse(Settings.canPlay(1));
		// Integer.MAX_VALUE jumps every obstacle in the ground row.
		jump(Integer.MAX_VALUE);
		waitFor(LevelCompleteScreen.class, 10);
		assertTrue(Settings.completed[0]);
		assertTrue(Settings.canPlay(1));
	}

	/** A radiation suit takes the first hit: the run goes on, one suit fewer, and the next hit kills. */
	@Test
	public void suitAbsorbsHit() {
		Settings.radiationSuits = 2;
		play(Level.MODE.MISSION);
		// 4.4 s is past the first obstacle, the same point jumpClearsObstacle reaches by jumping.
		d.waitSeconds(4.4f);
		assertEquals(GameScreen.class, d.getScreen().getClass());
		assertEquals(1, Settings.radiationSuits);
		waitFor(LevelFailedScreen.class, 2);
		// One suit is left, yet the second hit still ends the run, so only the first hit of a run
		// is taken by a suit.
		assertEquals(1, Settings.radiationSuits);
	}

	/** The first infinite run stops for the jump and slide lessons, then ends keeping its distance as the best. */
	@Test
	public void infiniteRunTutorialAndEnd() {
		play(Level.MODE.INFINITE);
		// The first lesson appears within 3 s of the start.
		d.waitSeconds(3);
		assertTrue(shown().contains("Press and hold to jump"));
		d.hold(JUMP_X, JUMP_Y, 0.4f);
		assertFalse(shown().contains("Press and hold"));
		d.waitSeconds(1.5f);
		assertTrue(shown().contains("Press and hold to slide"));
		d.hold(SLIDE_X, JUMP_Y, 0.4f);
		assertFalse(shown().contains("Press and hold"));
		assertFalse(Settings.firstRun);
		final Level level = ReflectionHelpers.getField(d.getScreen(), "level");
		waitFor(InfinityOverScreen.class, 60);
		// The run has to get past both lessons. The best distance is stored as the int part of the
		// run's distance.
		assertTrue(level.getDistance() > 36);
		assertEquals((int) level.getDistance(), Settings.bestInfinite);
	}

	/** Retry after a random level fails replays the same level. */
	@Test
	public void randomRetryReplaysLevel() {
		play(Level.MODE.RANDOM);
		final String level = levelString();
		waitFor(LevelFailedScreen.class, 60);
		retry();
		assertEquals(GameScreen.class, d.getScreen().getClass());
		assertEquals(level, levelString());
	}

	/** Pause freezes the run, a tap resumes it after a 3-2-1 countdown, and the pause menu quits to the title. */
	@Test
	public void pauseResumeQuit() {
		play(Level.MODE.MISSION);
		// Pause sits at the top right.
		d.tap(JUMP_X, PAUSE_Y);
		assertTrue(shown().contains("Paused"));
		d.waitSeconds(5);
		assertEquals(GameScreen.class, d.getScreen().getClass());
		// Any tap away from the pause menu resumes the run.
		d.tap(SLIDE_X, PAUSE_Y);
		assertFalse(shown().contains("Paused"));
		final Layer clock = ReflectionHelpers.getField(d.getScreen(), "countDownClock");
		d.waitSeconds(0.5f);
		// The countdown shows 3 half a second after resuming, 2 a second later, and is gone by 3.1
		// s.
		assertTrue(clock.visible && ReflectionHelpers.<Layer> getField(clock, "three").visible);
		d.waitSeconds(1);
		assertTrue(ReflectionHelpers.<Layer> getField(clock, "two").visible);
		d.waitSeconds(1.6f);
		assertFalse(clock.visible);
		d.tap(JUMP_X, PAUSE_Y);
		// The pause menu's quit button.
		d.tap(0, -59);
		assertEquals(TitleScreen.class, d.getScreen().getClass());
	}

	/** The second failure's first button press shows the interstitial instead of leaving; the next one leaves. */
	@Test
	public void interstitialOnSecondFailure() {
		play(Level.MODE.MISSION);
		waitFor(LevelFailedScreen.class, 4);
		retry();
		assertEquals(GameScreen.class, d.getScreen().getClass());
		assertEquals(0, adsShown());
		waitFor(LevelFailedScreen.class, 4);
		retry();
		// The second failure's first button press shows the interstitial and stays on the failed
		// screen.
		assertEquals(LevelFailedScreen.class, d.getScreen().getClass());
		assertEquals(1, adsShown());
		retry();
		assertEquals(GameScreen.class, d.getScreen().getClass());
	}

	/**
	 * Back pauses the game and never unpauses it; it leaves level failed and complete for level
	 * select and infinity over for the title. Delete is no back key.
	 */
	@Test
	public void backKey() {
		play(Level.MODE.MISSION);
		d.key(KeyEvent.KEYCODE_BACK);
		// A second back press does not unpause.
		d.key(KeyEvent.KEYCODE_BACK);
		assertTrue(shown().contains("Paused"));
		// Resumes the run; the gran never jumps, so she dies on the first obstacle.
		d.tap(SLIDE_X, PAUSE_Y);
		waitFor(LevelFailedScreen.class, 8);
		// Delete must be ignored.
		d.key(KeyEvent.KEYCODE_DEL);
		assertEquals(LevelFailedScreen.class, d.getScreen().getClass());
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(MissionScreen.class, d.getScreen().getClass());
		d.waitSeconds(0.5f);
		d.hold(-115, 77, 0.1f);
		jump(Integer.MAX_VALUE);
		waitFor(LevelCompleteScreen.class, 10);
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(MissionScreen.class, d.getScreen().getClass());
		d.key(KeyEvent.KEYCODE_BACK);
		Settings.firstRun = false; // no tutorial stops, so the run ends by itself
		play(Level.MODE.INFINITE);
		waitFor(InfinityOverScreen.class, 60);
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(TitleScreen.class, d.getScreen().getClass());
	}
}
