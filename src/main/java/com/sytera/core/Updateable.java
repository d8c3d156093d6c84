package com.sytera.core;

/**
 * Something that AVScreen updates every frame once it is added with AVScreen.addUpdateable.
 */
public interface Updateable {

	/**
	 * @param deltaTime
	 *            The seconds since the last frame.
	 */
	public void update(float deltaTime);
}
