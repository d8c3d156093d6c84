/*
 * Draws the "ground" texture as an endlessly scrolling strip: move advances a shared scroll
 * offset, and draw turns it into one clipped leading tile plus repeated tiles out to the screen
 * width.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Assets;
import com.sytera.core.AVGame;
import com.sytera.scene.Entity;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class Bridge extends Entity {

    private final AVTextureRegion region = Assets.inGame.getTextureRegion("ground");
    private final AVTextureRegion clipRegion = new AVTextureRegion(region.getTexture(), region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight(), 0, 0, region.getRegionWidth(), region.getRegionHeight()); // Copy of the main region, reused to draw clipped parts of it

    /**
     * Scroll distance in texture pixels, wrapped by move so its integer part picks a column inside
     * the region.
     */
    private float offset;

    public Bridge() {
    }

    public void setX(float xPos) {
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

        Matrix4 matrix = batch.getTransformMatrix();
        matrix.translate(x, y, 0);
        matrix.rotate(0, 0, 1, rotation);
        matrix.scale(scaleX, scaleY, 1);
        batch.setTransformMatrix(matrix);

        // With a 200-pixel region and offset 50.7, curOffset is 50: the last 150 texture pixels
        // are drawn at -0.7, keeping the sub-pixel part of the scroll.
        int curOffset = (int) offset;
        clipRegion.setRegion(region.getRegionX() + curOffset, region.getRegionY(), region.getRegionWidth() - curOffset, region.getRegionHeight());
        batch.draw(clipRegion, -offset + curOffset, 0);

        int rightPos = region.getRegionWidth() - curOffset;
        int regX = region.getRegionWidth() - curOffset;

        // Continuing with a 480-pixel screen: a full tile goes at 150, then rightPos is capped at
        // 480 and a 130-pixel tile goes at 350, after which the loop ends.
        while (rightPos < AVGame.getScreenWidth()) {
            rightPos += region.getRegionWidth();
            if (rightPos > AVGame.getScreenWidth())
                rightPos = AVGame.getScreenWidth();
            int regWidth = rightPos - regX;
            clipRegion.setRegion(region.getRegionX(), region.getRegionY(), regWidth, region.getRegionHeight());
            batch.draw(clipRegion, regX, 0);
            regX = rightPos;

        }

        // Undoing scale, rotation and translation in reverse order restores the batch matrix for
        // later draws.
        matrix.scale(1 / scaleX, 1 / scaleY, 1);
        matrix.rotate(0, 0, 1, -rotation);
        matrix.translate(-x, -y, 0);
        batch.setTransformMatrix(matrix);


    }
}
