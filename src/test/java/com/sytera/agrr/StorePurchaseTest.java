package com.sytera.agrr;

import static com.sytera.agrr.StoreTest.CENTRE;
import static com.sytera.agrr.StoreTest.NEXT;
import static com.sytera.agrr.StoreTest.TILE_Y;
import static com.sytera.agrr.StoreTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.sytera.billing.IabHelper;
import com.sytera.device.Device;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Layer;
import com.sytera.texture.AVTextureRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Apart from StoreTest, since the billing stand-in keeps a paid SKU for the rest of the class. */
@RunWith(RobolectricTestRunner.class)
public class StorePurchaseTest {

	/**
	 * The device is launched inside the test, so the test's own billing marks and preferences come
	 * first.
	 */
	private Device d;

	/** How many visible sprites of the store show the region. */
	private int shown(final String region) {
		return count(ReflectionHelpers.getField(d.getScreen(), "main"), Assets.title3.getTextureRegion(region));
	}

	private static int count(final Layer layer, final AVTextureRegion r) {
		int n = 0;
		if (layer instanceof AVSprite) {
			final Sprite s = ((AVSprite) layer).getSprite();
			// Matches by texture and region corner only, so two regions with the same corner on
			// one texture would both count.
			n = s.getTexture() == r.getTexture() && s.getRegionX() == r.getRegionX() && s.getRegionY() == r.getRegionY() ? 1 : 0;
		}
		for (int i = 0; i < layer.getNumChildren(); i++) {
			// A hidden layer hides its whole subtree, so nothing under it is counted.
			n += layer.getChild(i).visible ? count(layer.getChild(i), r) : 0;
		}
		return n;
	}

	/** A paid purchase unlocks the outfit and rebuilds its tile as an unlocked one. */
	@Test
	public void paidPurchaseUnlocksAndRebuildsTile() {
		d = new Device(RadioActiveRunActivity.class);
		StoreTest.openStore(d);
		// After this press, a CENTRE press acts on the dino tile, which is still locked.
		press(d, NEXT, TILE_Y);
		assertEquals(1, shown("lvl32"));
		assertEquals(1, shown("panel-store-normal"));
		// Marked paid before the purchase press, and it stays paid for the rest of this class.
		IabHelper.markPaidForTest(Settings.purchaseCodes[11].googleID);
		press(d, CENTRE, TILE_Y);
		assertTrue(Settings.unlockedDino);
		assertEquals(0, shown("lvl32"));
		assertEquals(2, shown("panel-store-normal"));
		// The rebuilt tile is unlocked, so a second press chooses the outfit instead of buying it.
		press(d, CENTRE, TILE_Y);
		assertEquals(Settings.Outfit.DINO, Settings.currentOutfit);
	}
}
