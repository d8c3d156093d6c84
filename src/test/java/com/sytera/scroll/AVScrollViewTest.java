/*
 * Drives AVScrollView with hand-made touches on three items 100 units square, which the asserts
 * show laid out 200 units apart from 0. Dragging shifts every item by the finger's travel, update
 * eases the row until the nearest item sits at 0, and a tap clicks the item under it, unless the
 * view centres on a tap. Moving during a touch releases the pressed item, so a drag never clicks.
 */
package com.sytera.scroll;

import static org.junit.Assert.assertEquals;

import com.sytera.core.AVGame;
import com.sytera.scroll.AVScrollView.TouchEvent;

import org.junit.Test;

public class AVScrollViewTest {

	/** An item 100 units square at its position, counting clicks and releases. */
	static class Item extends AVScrollViewItem {
		int clicks, releases;

		@Override
		public boolean contains(float tX, float tY) {
			// Only x is tested against the item's position; every touch here uses y = 50, inside
			// the 0 to 100 band.
			return tX >= x && tX <= x + 100 && tY >= 0 && tY <= 100;
		}

		@Override
		protected void onClick(float lx, float ly, AVGame game) {
			clicks++;
		}

		@Override
		protected void onRelease(float lx, float ly) {
			releases++;
		}

		@Override
		protected void onPress(float lx, float ly) {
		}

		@Override
		protected void onMove(float lx, float ly) {
		}

		@Override
		public void setState(boolean locked) {
		}

		@Override
		public void onClick(float lx, float ly) {
		}
	}

	private final Item a = new Item(), b = new Item(), c = new Item();

	private AVScrollView view(boolean centreOnTap) {
		AVScrollView view = new AVScrollView(200, 1000, false, centreOnTap);
		view.addPackSelectItem(a);
		view.addPackSelectItem(b);
		view.addPackSelectItem(c);
		return view;
	}

	private static void touch(AVScrollView view, TouchEvent e, float x) {
		view.onAreaTouched(e, x, 50, null);
	}

	@Test
	public void dragMovesTheItemsAndUpdateSnapsToTheNearest() {
		AVScrollView view = view(false);
		touch(view, TouchEvent.ACTION_DOWN, 50);
		touch(view, TouchEvent.ACTION_MOVE, -100);
		touch(view, TouchEvent.ACTION_MOVE, -230);
		// The finger went from 50 to −230, 280 units left, so a moves from 0 to −280 and b from
		// 200 to −80, leaving b nearest 0.
		assertEquals(-280, a.x, 0.001f);
		assertEquals(-80, b.x, 0.001f);
		assertEquals(1, view.getNearest());
		touch(view, TouchEvent.ACTION_UP, -230);
		// Sixty frames of 1/30 s give the snap two seconds, after which b sits at 0 and c at 200.
		for (int i = 0; i < 60; i++) {
			view.update(1 / 30f);
		}
		assertEquals(0, b.x, 0.001f);
		assertEquals(200, c.x, 0.001f);
	}

	@Test
	public void aTapClicksTheItemUnderItAndADragDoesNot() {
		AVScrollView view = view(false);
		// x = 250 falls in b's box, 200 to 300, so only b is clicked, and its touchX records 250.
		touch(view, TouchEvent.ACTION_DOWN, 250);
		touch(view, TouchEvent.ACTION_UP, 250);
		assertEquals(1, b.clicks);
		assertEquals(250, b.touchX, 0);
		assertEquals(0, a.clicks);

		touch(view, TouchEvent.ACTION_DOWN, 50);
		// Moving 20 units turns the touch into a drag: a, pressed at 50, is released, and the
		// following up clicks nothing.
		touch(view, TouchEvent.ACTION_MOVE, 70);
		assertEquals(1, a.releases);
		touch(view, TouchEvent.ACTION_UP, 70);
		assertEquals(0, a.clicks);
	}

	@Test
	public void withCentreOnTapATapOnAnotherItemScrollsToIt() {
		AVScrollView view = view(true);
		// With centreOnTap set, tapping b, which is not at the centre, scrolls the row to it
		// rather than clicking it, so the nearest index becomes 1.
		touch(view, TouchEvent.ACTION_DOWN, 250);
		touch(view, TouchEvent.ACTION_UP, 250);
		assertEquals(0, b.clicks);
		assertEquals(1, view.getNearest());
	}
}
