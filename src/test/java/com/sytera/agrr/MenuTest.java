package com.sytera.agrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.sytera.activities.GdxActivity;
import com.sytera.agrr.screens.HowToPlayScreen;
import com.sytera.agrr.screens.SettingsScreen;
import com.sytera.agrr.screens.StoreScreen;
import com.sytera.agrr.screens.TitleScreen;
import com.sytera.device.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * x positions of the title buttons on the row at y -115. ROW is that y, and the game's origin
	 * is the screen centre.
	 */
	private static final float ROW = -115, SETTINGS = -329, HELP = -226, MORE = -123, MODE = 123, ACH = 226, LB = 329;

	private Device d;

	private void launch() {
		d = new Device(RadioActiveRunActivity.class);
		d.waitSeconds(0.5f);
	}

	/** The y of the bottom buttons that sit on the banner. */
	private float bottomRow() {
		// The bottom buttons move up by the banner's height; with no banner they sit at -215.
		return -215 + act().getBannerManager().getAdvertHeight();
	}

	private void open(final float x) {
		d.tap(x, ROW);
		// Leaves 0.3 s for the screen change before the next tap.
		d.waitSeconds(0.3f);
	}

	private GdxActivity act() {
		return (GdxActivity) d.getActivity();
	}

	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private String lastPlayLog() {
		// Reads the last message logged under the Google Play tag.
		final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StandIn-GooglePlay");
		return logs.get(logs.size() - 1).msg;
	}

	/** Launch shows the title menu. */
	@Test
	public void launchShowsTitle() {
		launch();
		assertEquals(TitleScreen.class, d.getScreen().getClass());
		assertFalse(d.getActivity().isFinishing());
	}

	/** The sliders set the volumes and the sound player, which stay after leaving and reopening the screen. */
	@Test
	public void slidersKeepVolumes() {
		launch();
		open(SETTINGS);
		// If the slider runs from 135 to 339, a drag of 102 px from the right end of its 204 px
		// gives a music volume of 0.5.
		d.drag(339, 120, 237, 120);
		// A drag of 153 px out of 204 takes 0.75 off, which leaves an effects volume of 0.25.
		d.drag(339, 50, 186, 50);
		d.tap(-345, bottomRow());
		assertEquals(TitleScreen.class, d.getScreen().getClass());
		final Object player = AVSound.getSoundPlayer();
		assertEquals(0.5f, Settings.musicVol, 0.01f);
		assertEquals(0.25f, Settings.sfxVol, 0.01f);
		// These fields are read by name, so renaming m_Music or m_SfxVolume in SoundPlayer breaks
		// this test.
		assertEquals(0.5f, ((Music[]) ReflectionHelpers.getField(player, "m_Music"))[1].getVolume(), 0.01f);
		assertEquals(0.25f, (float) ReflectionHelpers.getField(player, "m_SfxVolume"), 0.01f);
		open(SETTINGS);
		// Reopening the screen must show the stored volumes, not reset them.
		d.tap(0, 0);
		assertEquals(0.5f, Settings.musicVol, 0.01f);
		assertEquals(0.25f, Settings.sfxVol, 0.01f);
	}

	/** The privacy button opens the privacy page. */
	@Test
	public void privacyOpensPage() {
		launch();
		open(SETTINGS);
		d.tap(-240, bottomRow());
		final Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.studio.example/privacy.php", intent.getDataString());
	}

	/** How to play: its back button returns to the title, its play button opens the store. */
	@Test
	public void howToPlayNavigates() {
		launch();
		open(HELP);
		assertEquals(HowToPlayScreen.class, d.getScreen().getClass());
		d.tap(-345, bottomRow());
		assertEquals(TitleScreen.class, d.getScreen().getClass());
		d.waitSeconds(0.5f);
		open(HELP);
		d.tap(345, bottomRow());
		assertEquals(StoreScreen.class, d.getScreen().getClass());
	}

	/** More games opens the maker's store page, the website link the site. */
	@Test
	public void titleLinksOpen() {
		launch();
		// The button at MODE opens the developer store page, and the one at MORE opens the
		// website.
		d.tap(MODE, ROW);
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
		d.tap(MORE, ROW);
		intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.gamestudio.example", intent.getDataString());
	}

	/** Signed out, a press signs in; signed in, the achievements and leaderboards show. */
	@Test
	public void playButtonsSignInThenShow() {
		launch();
		assertFalse(act().getGooglePlayManager().isSignedIn());
		// While signed out, the first press only signs in and shows nothing.
		d.tap(LB, ROW);
		assertTrue(act().getGooglePlayManager().isSignedIn());
		assertEquals("signed in", lastPlayLog());
		d.tap(ACH, ROW);
		assertTrue(lastPlayLog().startsWith("show achievements"));
		d.tap(LB, ROW);
		assertTrue(lastPlayLog().startsWith("show leaderboards"));
	}

	/** Back returns to the title from settings and how to play, and ends the game on the title. */
	@Test
	public void backKey() {
		launch();
		open(SETTINGS);
		assertEquals(SettingsScreen.class, d.getScreen().getClass());
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(TitleScreen.class, d.getScreen().getClass());
		d.waitSeconds(0.5f);
		open(HELP);
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(TitleScreen.class, d.getScreen().getClass());
		// Back on the title finishes the activity.
		d.key(KeyEvent.KEYCODE_BACK);
		assertTrue(d.getActivity().isFinishing());
	}

	/** A volume and a completed level are stored at the restart and read back by a cold launch. */
	@Test
	public void settingsAndProgressSurviveRestart() {
		launch();
		open(SETTINGS);
		d.drag(339, 120, 237, 120);
		d.tap(-345, bottomRow());
		// Set directly, the same way a finished run leaves it.
		Settings.completed[0] = true; // as a finished run of level 1 leaves it
		// The restart must write the settings out so that a later launch can read them back.
		d.restart();
		assertEquals(0.5f, Settings.musicVol, 0.01f);
		assertTrue(Settings.completed[0]);
		// Static fields outlive the activity in this JVM, unlike in a new process; a launch must restore them.
		Settings.musicVol = 1;
		Settings.completed[0] = false;
		launch();
		assertEquals(0.5f, Settings.musicVol, 0.01f);
		assertTrue(Settings.completed[0]);
	}
}
