/*
 * Scrolls the "backgroundNear" texture horizontally with the same scheme as the ground strip: move
 * accumulates an offset wrapped by one region width, and draw fills the screen width from that
 * offset with a clipped first tile and repeated tiles.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Assets;
import com.sytera.core.AVGame;
import com.sytera.scene.Entity;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class Buildings extends Entity {

    private final AVTextureRegion region = Assets.inGame.getTextureRegion("backgroundNear");
    private final AVTextureRegion clipRegion = new AVTextureRegion(region.getTexture(), region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight(), 0, 0, region.getRegionWidth(), region.getRegionHeight()); // Copy of the main region, reused to draw clipped parts of it

    private float offset;

    public Buildings() {
    }

    public void setX(float xPos) {
        // x ends up 50 below the passed position.
        x = xPos - 50;
    }

    public void move(float dist) {
        offset += dist;
        if (offset > region.getRegionWidth()) {
            offset -= region.getRegionWidth();
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (!visible)
            return;
        if (scaleX == 0 || scaleY == 0)
            return;

        // The entity transform is pushed onto the batch's matrix here and popped in reverse order
        // at the end; the zero-scale check above keeps that inverse from dividing by zero.
        Matrix4 matrix = batch.getTransformMatrix();
        matrix.translate(x, y, 0);
        matrix.rotate(0, 0, 1, rotation);
        matrix.scale(scaleX, scaleY, 1);
        batch.setTransformMatrix(matrix);

        // Only the integer part selects the starting texture column; the leftover fraction becomes
        // a small negative x shift, e.g. offset 12.4 draws from column 12 at -0.4.
        int curOffset = (int) offset;
        clipRegion.setRegion(region.getRegionX() + curOffset, region.getRegionY(), region.getRegionWidth() - curOffset, region.getRegionHeight());
        batch.draw(clipRegion, -offset + curOffset, 0);

        int rightPos = region.getRegionWidth() - curOffset;
        int regX = region.getRegionWidth() - curOffset;

        while (rightPos < AVGame.getScreenWidth()) {
            rightPos += region.getRegionWidth();
            if (rightPos > AVGame.getScreenWidth())
                rightPos = AVGame.getScreenWidth();
            int regWidth = rightPos - regX;
            clipRegion.setRegion(region.getRegionX(), region.getRegionY(), regWidth, region.getRegionHeight());
            batch.draw(clipRegion, regX, 0);
            regX = rightPos;

        }

        matrix.scale(1 / scaleX, 1 / scaleY, 1);
        matrix.rotate(0, 0, 1, -rotation);
        matrix.translate(-x, -y, 0);
        batch.setTransformMatrix(matrix);

    }
}
