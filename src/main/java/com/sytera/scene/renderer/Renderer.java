package com.sytera.scene.renderer;

import com.sytera.scene.Entity;
import com.badlogic.gdx.math.Vector3;

/**
 * Presents a screen's scene and maps touches from the device's pixels into game coordinates.
 */
public interface Renderer {

	/**
	 * Draws the scene, with everything under it.
	 * 
	 * @param scene
	 *            The root entity of the screen.
	 */
	public void render(Entity scene);

	/**
	 * Turns a point in screen pixels into game coordinates, in place.
	 * 
	 * @param touch
	 *            The point to convert.
	 * @return The same vector, converted.
	 */
	public Vector3 unproject(Vector3 touch);

	/**
	 * Frees what the renderer holds on the GPU.
	 */
	public void dispose();
}
