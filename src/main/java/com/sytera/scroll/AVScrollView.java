package com.sytera.scroll;

import com.sytera.core.AVGame;
import com.sytera.math.Point;
import com.sytera.scene.Entity;

import java.util.ArrayList;

/**
 * A row of items placed one spacing apart along x, item i at i * spacing while item 0 is centred.
 * A touch dragged sideways scrolls the row; once let go, update() slides the nearest item to the
 * view's origin. A touch that ends without a drag clicks the item it started on.
 */
public class AVScrollView extends Entity {

	/**
	 * The touch events the screens pass to onAreaTouched.
	 */
	public enum TouchEvent {
		ACTION_DOWN, ACTION_MOVE, ACTION_UP
	}

	/**
	 * How far a touch must move sideways, in game units, before it drags the view instead of
	 * pressing an item.
	 */
	private static final float DRAG_THRESHOLD = 10;

	/**
	 * The share of the remaining distance the snap covers each second.
	 */
	private static final float SNAP_SPEED = 10;

	/**
	 * The items are also children of the view; their order in this list decides their x.
	 */
	private final ArrayList<AVScrollViewItem> m_Items = new ArrayList<AVScrollViewItem>();
	private final float m_Spacing;
	private final float m_Width;
	private final boolean m_Clip;
	private final boolean m_CentreOnTap;

	/**
	 * x of item 0; item i is at m_Offset + i * m_Spacing.
	 */
	private float m_Offset = 0;
	/**
	 * The index the snap aims at, kept between 0 and the last index.
	 */
	private int m_Nearest = 0;

	private boolean m_Touching = false;
	private boolean m_Dragging = false;
	private float m_StartX;
	private float m_LastX;
	/**
	 * The item the current touch started on, until it is let go or a drag starts.
	 */
	private AVScrollViewItem m_Pressed;

	/**
	 * Constructor for a view that shows only the items within its width.
	 * 
	 * @param spacing
	 *            The distance between neighbouring items.
	 * @param width
	 *            The width of the view, centred on its origin.
	 */
	public AVScrollView(float spacing, float width) {
		this(spacing, width, true, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param spacing
	 *            The distance between neighbouring items.
	 * @param width
	 *            The width of the view, centred on its origin.
	 * @param clip
	 *            True to hide the items whose origin lies outside the width (hidden items take no
	 *            touches); false to show every item.
	 * @param centreOnTap
	 *            True when a tap on an item other than the nearest one scrolls to that item
	 *            instead of clicking it, so only the centred item is clicked.
	 */
	public AVScrollView(float spacing, float width, boolean clip, boolean centreOnTap) {
		m_Spacing = spacing;
		m_Width = width;
		m_Clip = clip;
		m_CentreOnTap = centreOnTap;
	}

	/**
	 * Adds an item after the last one.
	 */
	public void addPackSelectItem(AVScrollViewItem item) {
		m_Items.add(item);
		addChild(item);
		layout();
	}

	/**
	 * Removes the item at the index; the items after it move up one place.
	 */
	public void removePackSelectItem(int index) {
		// Throws for an index outside the list, as ArrayList.remove does.
		AVScrollViewItem item = m_Items.remove(index);
		removeChild(item);
		// Dropped so that later touch events are not sent to an item no longer in the view.
		if (item == m_Pressed) {
			m_Pressed = null;
		}
		// Clamps the nearest index and jumps there. Removing the last item while it is nearest
		// moves to the new last item, and an empty list gives index 0.
		setNearest(m_Nearest);
	}

	/**
	 * @return The index of the item nearest the view's origin.
	 */
	public int getNearest() {
		return m_Nearest;
	}

	/**
	 * Puts the item at the index at the view's origin at once, without sliding. An index past the
	 * last item (a position kept from a longer list) gives the last item.
	 */
	public void setNearest(int index) {
		// For example, index 7 with 5 items gives 4, and -2 gives 0.
		m_Nearest = Math.max(0, Math.min(index, m_Items.size() - 1));
		// Item n sits at m_Offset + n * spacing, so this offset puts it at 0.
		m_Offset = -m_Nearest * m_Spacing;
		layout();
	}

	/**
	 * Handles one touch event; x and y are in game coordinates.
	 */
	public void onAreaTouched(TouchEvent event, float x, float y, AVGame game) {
		switch (event) {
		case ACTION_DOWN:
			// A down while an item is still pressed, such as after a missed up, first lets that
			// item go.
			release(x, y);
			startTouch(x);
			m_Pressed = itemAt(x, y);
			if (m_Pressed != null) {
				Point local = m_Pressed.getLocal(new Point(x, y));
				m_Pressed.onPress((float) local.x, (float) local.y);
			}
			break;

		case ACTION_MOVE:
			// A move may come without a down (a screen can pass on a touch that began elsewhere);
			// it then drags the view but presses nothing.
			if (!m_Touching) {
				startTouch(x);
			}
			// Only sideways distance counts. A move of 12 units from the start begins a drag, and
			// vertical moves never do.
			if (!m_Dragging && Math.abs(x - m_StartX) > DRAG_THRESHOLD) {
				m_Dragging = true;
				// The pressed item is let go once dragging starts, so lifting the finger after a
				// drag clicks nothing.
				release(x, y);
			}
			if (m_Dragging) {
				// Moves by the change since the last event, so the row keeps pace with the finger,
				// including the distance covered before the drag began.
				m_Offset += x - m_LastX;
				// Followed during the drag, so after the finger lifts the slide aims at the item
				// nearest to where the row was left.
				m_Nearest = nearestTo(m_Offset);
				layout();
			} else if (m_Pressed != null) {
				// The result is not used; the call is kept for what contains does to the item.
				m_Pressed.contains(x, y);
				Point local = m_Pressed.getLocal(new Point(x, y));
				m_Pressed.onMove((float) local.x, (float) local.y);
			}
			m_LastX = x;
			break;

		case ACTION_UP:
			// A click needs no drag, and the touch must end on the item it started on.
			if (!m_Dragging && m_Pressed != null && m_Pressed.contains(x, y)) {
				int index = m_Items.indexOf(m_Pressed);
				if (m_CentreOnTap && index != m_Nearest) {
					// Only the target changes. update slides there, and no click is sent.
					m_Nearest = index;
				} else {
					// The item also gets the point in the view's coordinates, before getLocal
					// turns it into the item's own.
					m_Pressed.touchX = x;
					m_Pressed.touchY = y;
					Point local = m_Pressed.getLocal(new Point(x, y));
					m_Pressed.onClick((float) local.x, (float) local.y, game);
				}
			}
			// This also runs after a click, so the item gets onRelease after onClick.
			release(x, y);
			m_Touching = false;
			m_Dragging = false;
			break;
		}
	}

	/**
	 * Slides the view towards its nearest item while it is not being dragged.
	 */
	public void update(float deltaTime) {
		if (!m_Dragging) {
			float target = -m_Nearest * m_Spacing;
			// Covers SNAP_SPEED * deltaTime of the gap, never more than all of it. At 60 frames a
			// second that is about a sixth of the gap each frame, so the slide eases out. A frame
			// of 0.1 s or longer closes the gap at once.
			float step = (target - m_Offset) * Math.min(1, SNAP_SPEED * deltaTime);
			// The last fraction of a unit is closed at once so the slide ends.
			m_Offset = Math.abs(target - m_Offset - step) < 0.5f ? target : m_Offset + step;
			layout();
		}
	}

	private void startTouch(float x) {
		m_Touching = true;
		m_Dragging = false;
		m_StartX = x;
		m_LastX = x;
	}

	/**
	 * Lets the pressed item go, if there is one.
	 */
	private void release(float x, float y) {
		if (m_Pressed != null) {
			Point local = m_Pressed.getLocal(new Point(x, y));
			m_Pressed.onRelease((float) local.x, (float) local.y);
			m_Pressed = null;
		}
	}

	private AVScrollViewItem itemAt(float x, float y) {
		for (int i = 0; i < m_Items.size(); i++) {
			if (m_Items.get(i).visible && m_Items.get(i).contains(x, y)) {
				return m_Items.get(i);
			}
		}
		return null;
	}

	private int nearestTo(float offset) {
		// Rounds to the closest index. With spacing 100, offset -160 gives 1.6, so item 2.
		int nearest = Math.round(-offset / m_Spacing);
		return Math.max(0, Math.min(nearest, m_Items.size() - 1));
	}

	private void layout() {
		for (int i = 0; i < m_Items.size(); i++) {
			AVScrollViewItem item = m_Items.get(i);
			float itemX = m_Offset + i * m_Spacing;
			// Only x is set; y stays as the item has it.
			item.setPosition(itemX, item.getY());
			if (m_Clip) {
				// Only the item's origin is tested, so an item partly inside the view is hidden
				// once its origin passes the edge.
				item.visible = Math.abs(itemX) <= m_Width / 2;
			}
		}
	}
}
