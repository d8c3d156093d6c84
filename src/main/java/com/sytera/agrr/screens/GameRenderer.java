/*
 * Draws each frame in two passes through a camera centred at the origin and sized to the screen.
 * The first batch draws a background stretched over the camera's view and then the world entity.
 * The second batch then draws the overlay entity on top with the same projection, and dispose
 * releases both batches.
 */
package com.sytera.agrr.screens;

import com.sytera.agrr.Assets;
import com.sytera.core.AVGame;
import com.sytera.scene.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

public class GameRenderer {

    final static float zoom = 1;

    /**
     * Computed once when the class is initialised, so the screen size must already be known when
     * this class is first used.
     */
    final static float FRUSTUM_WIDTH = AVGame.getScreenWidth() * zoom;
    final static float FRUSTUM_HEIGHT = AVGame.getScreenHeight() * zoom;


    SpriteBatch batch;
    SpriteBatch overlayBatch;
    public OrthographicCamera cam;
    TextureRegion background;

    private final Matrix4 startTransform;

    public GameRenderer() {

        cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        cam.position.set(0, 0, 0);

        batch = new SpriteBatch();
        overlayBatch = new SpriteBatch();

        // Copy of the batch's starting transform, restored each frame before the background and the
        // world are drawn so a transform left over from a previous frame does not shift them.
        startTransform = batch.getTransformMatrix().cpy();
    }

    public void render(Entity worldEntity, Entity overlayEntity) {

        cam.update();

        batch.setProjectionMatrix(cam.combined);
        overlayBatch.setProjectionMatrix(cam.combined);

        Gdx.graphics.getGL20().glDisable(GL20.GL_DEPTH_TEST);

        batch.begin();
        batch.setTransformMatrix(startTransform);
        renderBackground();

        worldEntity.draw(batch);

        batch.end();

        overlayBatch.begin();

        overlayEntity.draw(overlayBatch);

        overlayBatch.end();

    }

    public void renderBackground() {

        // Placed at the camera position minus half the view so that it covers the view wherever
        // the camera moves. With an 800-wide frustum and the camera at x 0, it spans -400 to 400.
        batch.draw(Assets.inGame.getTextureRegion("background"), cam.position.x - FRUSTUM_WIDTH / 2,
                cam.position.y - FRUSTUM_HEIGHT / 2, FRUSTUM_WIDTH, FRUSTUM_HEIGHT);

    }

    public void dispose() {
        batch.dispose();
        overlayBatch.dispose();
    }

}
