package com.sytera.agrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.getjar.sdk.GetJarManager;
import com.sytera.agrr.screens.RadSuitScreen;
import com.sytera.agrr.screens.StoreScreen;
import com.sytera.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The GetJar suits screen, which nothing in the game opens yet, set on the render thread. */
@RunWith(RobolectricTestRunner.class)
public class RadSuitTest {

	private Device d;

	private void openSuits() {
		d = new Device(RadioActiveRunActivity.class);
		final RadioActiveRunGame game = (RadioActiveRunGame) d.getActivity().getApplicationListener();
		// The screen has to be set on the render thread, so it is posted there.
		Gdx.app.postRunnable(() -> game.setScreen(new RadSuitScreen(game)));
		// One frame runs the posted runnable.
		d.frame();
	}

	/** Tapping the 20 suits row leaves them unpaid; a purchase GetJar delivers turns into suits. */
	@Test
	public void suitsComeOnlyFromDeliveredPurchases() {
		openSuits();
		// This is the row for 20 suits. The tap starts a purchase that stays unpaid.
		d.tap(-100, 147);
		assertTrue(ShadowLog.getLogsForTag("StandIn-GetJar").stream()
				.anyMatch(l -> l.msg.equals("purchase of 20 Suits: unpaid")));
		// Suits are not added until GetJar delivers the purchase.
		assertEquals(0, Settings.radiationSuits);
		// Product index 4 is the 20-suit pack.
		GetJarManager.deliverPurchaseForTest(GetJarConstants.CONSUMABLE_PRODUCT_NAMES[4]);
		// The delivered purchase turns into suits on the next frame.
		d.frame();
		assertEquals(20, Settings.radiationSuits);
	}

	/** The back key on the suits screen goes to the store. */
	@Test
	public void backKeyGoesToStore() {
		openSuits();
		assertEquals(RadSuitScreen.class, d.getScreen().getClass());
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(StoreScreen.class, d.getScreen().getClass());
	}
}
