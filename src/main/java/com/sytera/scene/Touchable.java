package com.sytera.scene;

/**
 * Something the user can touch. Once added with AVScreen.addTouchable, AVScreen.checkTouches
 * calls these with the touch point in game coordinates.
 */
public interface Touchable {

	/**
	 * @return True when the point lies on this touchable.
	 */
	public boolean contains(float tX, float tY);

	/**
	 * Called when a touch starts on this touchable.
	 */
	public void onPress(float tX, float tY);

	/**
	 * Called when a touch that started on this touchable ends on it.
	 */
	public void onClick(float tX, float tY);

	/**
	 * Called when a touch ends on this touchable, wherever it started.
	 */
	public void onRelease(float tX, float tY);

	/**
	 * Called on every touchable when a touch ends, wherever it is.
	 */
	public void onTouchUp(float tX, float tY);

	/**
	 * Called on every touchable each frame while the screen is touched.
	 */
	public void sendTouchInfo(float tX, float tY);
}
