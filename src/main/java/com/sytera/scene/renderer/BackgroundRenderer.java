package com.sytera.scene.renderer;

import com.sytera.core.AVGame;
import com.sytera.scene.Entity;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * Draws a background region stretched over the whole virtual screen, then the scene on top. The
 * camera covers the virtual screen with (0, 0) at its centre, so game coordinates run from minus
 * half to plus half the screen size on each axis.
 */
public class BackgroundRenderer implements Renderer {

	/**
	 * cam is public so that screens can unproject touches themselves.
	 */
	public OrthographicCamera cam;

	private final SpriteBatch m_Batch;
	private final TextureRegion m_Background;

	/**
	 * Constructor for a renderer with the given background. It needs the GL context.
	 * 
	 * @param background
	 *            The region stretched behind the scene.
	 */
	public BackgroundRenderer(TextureRegion background) {
		m_Background = background;
		// Sized from the screen size when it is built, so the screen size must be set first. A
		// later size change does not resize this camera.
		cam = new OrthographicCamera(AVGame.getScreenWidth(), AVGame.getScreenHeight());
		cam.position.set(0, 0, 0);
		m_Batch = new SpriteBatch();
	}

	@Override
	public void render(Entity scene) {
		// The camera is updated before combined is read, so any move of cam since the last frame
		// is used.
		cam.update();
		m_Batch.setProjectionMatrix(cam.combined);
		m_Batch.begin();
		// Stretched over the camera's view, so it covers the screen wherever the camera is.
		m_Batch.draw(m_Background, cam.position.x - cam.viewportWidth / 2, cam.position.y - cam.viewportHeight / 2, cam.viewportWidth, cam.viewportHeight);
		// Drawn after the background in the same batch, so the scene lies on top of it.
		scene.draw(m_Batch);
		m_Batch.end();
	}

	@Override
	public Vector3 unproject(Vector3 touch) {
		// Converts in place and turns the device's downward y into the game's upward y.
		return cam.unproject(touch);
	}

	@Override
	public void dispose() {
		// Only the batch is freed. The background region's texture stays with whoever loaded it.
		m_Batch.dispose();
	}
}
