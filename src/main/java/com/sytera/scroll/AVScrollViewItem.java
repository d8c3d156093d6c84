package com.sytera.scroll;

import com.sytera.core.AVGame;
import com.sytera.scene.Entity;

/**
 * One item of an AVScrollView. The view finds the item under a touch with contains, using game
 * coordinates, and tells the item about the touch with its coordinates local to the item; touchX
 * and touchY hold the game coordinates of the touch that clicked it.
 */
public abstract class AVScrollViewItem extends Entity {

	/**
	 * Game coordinates of the touch that clicked this item, set before onClick is called.
	 */
	protected float touchX, touchY;

	/**
	 * Each item decides what being locked means for it and how it shows that.
	 */
	public abstract void setState(boolean locked);

	/**
	 * Called when a touch starts on this item.
	 */
	protected abstract void onPress(float pTouchAreaLocalX, float pTouchAreaLocalY);

	/**
	 * Called while a touch that started on this item moves without dragging the view.
	 */
	protected abstract void onMove(float pTouchAreaLocalX, float pTouchAreaLocalY);

	/**
	 * Called when a touch that started on this item lets it go, by ending or by dragging the view.
	 */
	protected abstract void onRelease(float pTouchAreaLocalX, float pTouchAreaLocalY);

	/**
	 * Called when a touch that started on this item ends on it without dragging the view.
	 */
	protected abstract void onClick(float pTouchAreaLocalX, float pTouchAreaLocalY, AVGame game);

	/**
	 * This public overload takes two coordinates and no game. It is separate from the protected
	 * onClick above, and every item has to implement both.
	 */
	public abstract void onClick(float xPos, float yPos);
}
