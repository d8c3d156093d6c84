/*
 * Checks that a Slot's needToUpdate stays true until a slot with the same id and image address has
 * been saved to the Robolectric-backed "adverts" preferences, and turns true again when the
 * address changes.
 */
package com.sytera.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlotTest {

	/**
	 * Builds a slot with only its id and image address set, which are all that needToUpdate and
	 * save use here.
	 */
	private static Slot slot(String id, String img) {
		Slot s = new Slot();
		s.slotid = id;
		s.imgurl = img;
		return s;
	}

	@Test
	public void imageIsFetchedAgainOnlyWhenItsAddressChanges() {
		Preferences prefs = new AndroidPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("adverts", 0));
		assertTrue(slot("menu1", "http://a/1.png").needToUpdate(prefs));

		slot("menu1", "http://a/1.png").save(prefs);
		// Commits the saved values to the shared preferences before the later checks read them.
		prefs.flush();
		assertFalse(slot("menu1", "http://a/1.png").needToUpdate(prefs));
		assertTrue(slot("menu1", "http://a/2.png").needToUpdate(prefs));
		// each slot is kept under its own id
		assertTrue(slot("menu2", "http://a/1.png").needToUpdate(prefs));
	}
}
