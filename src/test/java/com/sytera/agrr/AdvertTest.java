/*
 * Drives the game through a Device with the advert list set in the preferences. One test points
 * the list at a stub slots file, waits for the full-screen slot and its texture, then backs out of
 * the store to the title and checks that taps on the advert open its link and that it can be
 * closed. The other serves a list whose image is missing and checks that neither a texture nor a
 * local file is left.
 */
package com.sytera.agrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.sytera.ads.DynamicAdLoader;
import com.sytera.agrr.screens.StoreScreen;
import com.sytera.agrr.screens.TitleScreen;
import com.sytera.device.Device;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Apart from the other classes, since the ad loader keeps its slots and textures. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

	/**
	 * Returns the next activity intent the application started, or null if none is queued; each
	 * call takes one intent off the queue, which the null check later relies on.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The full-screen advert covers the menu, opens its store page on a tap anywhere on its image and closes. */
	@Test
	public void fullScreenAdvertOpensItsLinkAndCloses() {
		StoreTest.prefs().putString(Settings.AD_LIST_KEY, "file:stubs/adserver/slots.json").commit();
		final Device d = new Device(RadioActiveRunActivity.class);
		// Steps at most 1200 frames until the loader holds both the slot and its texture.
		for (int i = 0; i < 1200 && (DynamicAdLoader.getSlot("fullscreen1") == null
				|| DynamicAdLoader.getTexture("fullscreen1") == null); i++) {
			d.frame();
		}
		StoreTest.openStore(d);
		// Backing out of the store returns to the title, and the half-second wait lets the advert
		// show there.
		d.key(KeyEvent.KEYCODE_BACK);
		d.waitSeconds(0.5f);

		// This is the title's Play position, so the tap lands on the advert image: the screen
		// stays the title and the store link opens.
		d.tap(0, -115);
		assertEquals(TitleScreen.class, d.getScreen().getClass());
		final Intent link = started();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.anothergame&referrer=fullscreen1",
				link.getDataString());
		// A tap elsewhere on the image opens the same link again.
		d.tap(150, 0);
		assertEquals(link.getDataString(), started().getDataString());

		// This tap closes the advert, so the Play tap reaches the menu, opens the store and starts
		// no activity.
		d.tap(180, 130);
		d.tap(0, -115);
		assertNull(started());
		assertTrue(d.getScreen() instanceof StoreScreen);
	}

	/** An image that fails to download leaves no file behind, so the next load fetches it again. */
	@Test
	public void failedImageDownloadLeavesNoFile() throws Exception {
		final File list = File.createTempFile("slots", ".json");
		Files.writeString(list.toPath(), "{\"slots\": [{\"slotid\": \"fullscreen7\", \"adurl\": \"https://www.example.com/\","
				+ " \"imgurl\": \"file:stubs/adserver/missing.png\"}]}");
		StoreTest.prefs().putString(Settings.AD_LIST_KEY, list.toURI().toString()).commit();
		final Device d = new Device(RadioActiveRunActivity.class);
		// Waits only for the slot, since its image never loads.
		for (int i = 0; i < 1200 && DynamicAdLoader.getSlot("fullscreen7") == null; i++) {
			d.frame();
		}
		// Gives the failed download time to finish before checking.
		d.waitSeconds(2);
		assertNull(DynamicAdLoader.getTexture("fullscreen7"));
		assertFalse(Gdx.files.local("fullscreen7.png").exists());
	}
}
