/*
 * Renders a number as a row of digit texture regions followed by a suffix, either "letm" for a
 * distance or "%" for a percentage. setDistance and setPercentage rebuild the shared regions list
 * and its width, and draw walks that list left to right, tinted with the colour from setColour.
 * Until either setter runs, the list holds a "num0" and a "letm" region.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Assets;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class DistanceEntity extends Entity {

    private float r = 1;
    private float g = 1;
    private float b = 1;

    /**
     * Regions drawn in order from x = 0, each placed right after the previous one's region width.
     */
    private final ArrayList<AVTextureRegion> regions;
    /**
     * Total width of the row in texture pixels, set by the setters and recomputed by each draw;
     * getWidth returns it.
     */
    private float width;


    public DistanceEntity() {
        AVSprite num0 = new AVSprite(Assets.inGame.getTextureRegion("num0"));
        AVSprite letm = new AVSprite(Assets.inGame.getTextureRegion("letm"));
        letm.setPosition(num0.getX() + num0.getWidth(), 0);

        regions = new ArrayList<AVTextureRegion>(0);
        regions.add(Assets.inGame.getTextureRegion("num0"));
        regions.add(Assets.inGame.getTextureRegion("letm"));
    }

    public void setDistance(int distance) {
        int hundredthousands;
        int tenthousands;
        int thousands;
        int hundreds;
        int tens;
        int units;
        int xPos;
        boolean not0 = false;

        int[] positions = new int[6];

        // The list is emptied first so the new value replaces, rather than extends, the old row.
        while (!regions.isEmpty()) {
            regions.remove(0);
        }

        // Each line strips the higher places already taken and divides by the next power of ten,
        // giving six digits for 0 to 999999; e.g. 4072 gives 0, 0, 4, 0, 7, 2.
        hundredthousands = distance / 100000;
        tenthousands = (distance - hundredthousands * 100000) / 10000;
        thousands = (distance - hundredthousands * 100000 - tenthousands * 10000) / 1000;
        hundreds = (distance - hundredthousands * 100000 - tenthousands * 10000 - thousands * 1000) / 100;
        tens = (distance - hundredthousands * 100000 - tenthousands * 10000 - thousands * 1000 - hundreds * 100) / 10;
        units = distance - hundredthousands * 100000 - tenthousands * 10000 - thousands * 1000 - hundreds * 100 - tens * 10;

        positions[0] = hundredthousands;
        positions[1] = tenthousands;
        positions[2] = thousands;
        positions[3] = hundreds;
        positions[4] = tens;
        positions[5] = units;

        xPos = 0;
        for (int pos = 0; pos < positions.length; pos++) {

            // skip leading zeros, but always show the last digit
            if (not0 || positions[pos] != 0 || pos == positions.length - 1) {
                not0 = true;

                // Continuing 4072: the two leading zeros are skipped, so the row is num4, num0,
                // num7, num2 then letm; a distance of 0 still shows one num0.
                AVTextureRegion reg = Assets.inGame.getTextureRegion("num" + positions[pos]);

                regions.add(reg);

                xPos += reg.getRegionWidth();
            }

        }

        AVTextureRegion reg = Assets.inGame.getTextureRegion("letm");
        regions.add(reg);
        width = xPos + reg.getRegionWidth();

    }

    public void setPercentage(int percentage) {
        int hundreds;
        int tens;
        int units;
        int xPos;
        boolean not0 = false;

        int[] positions = new int[3];

        while (!regions.isEmpty()) {
            regions.remove(0);
        }

        // Three digits cover 0 to 999; e.g. 5 gives 0, 0, 5 and a row of num5 then %, while 100
        // keeps both trailing zeros.
        hundreds = (percentage) / 100;
        tens = (percentage - hundreds * 100) / 10;
        units = percentage - hundreds * 100 - tens * 10;

        positions[0] = hundreds;
        positions[1] = tens;
        positions[2] = units;

        xPos = 0;
        for (int pos = 0; pos < positions.length; pos++) {

            // skip leading zeros, but always show the last digit
            if (not0 || positions[pos] != 0 || pos == positions.length - 1) {
                not0 = true;

                AVTextureRegion reg = Assets.inGame.getTextureRegion("num" + positions[pos]);

                regions.add(reg);

                xPos += reg.getRegionWidth();
            }

        }

        AVTextureRegion reg = Assets.inGame.getTextureRegion("%");
        regions.add(reg);
        width = xPos + reg.getRegionWidth();
    }


    @Override
    public void draw(SpriteBatch batch) {
        // As in Bridge, a zero scale is skipped, so the undo step never divides by zero.
        if (scaleX == 0 || scaleY == 0)
            return;

        Matrix4 matrix = batch.getTransformMatrix();
        matrix.translate(x, y, 0);
        matrix.rotate(0, 0, 1, rotation);
        matrix.scale(scaleX, scaleY, 1);
        batch.setTransformMatrix(matrix);
        // The tint is reset to white after the row so later batch draws are not coloured.
        batch.setColor(r, g, b, 1);

        float xPos = 0;
        for (int i = 0; i < regions.size(); i++) {
            batch.draw(regions.get(i), xPos, 0);
            xPos += regions.get(i).getRegionWidth();
        }
        width = xPos;
        batch.setColor(1, 1, 1, 1);
        matrix.scale(1 / scaleX, 1 / scaleY, 1);
        matrix.rotate(0, 0, 1, -rotation);
        matrix.translate(-x, -y, 0);
        batch.setTransformMatrix(matrix);
    }

    @Override
    public float getWidth() {
        return width;
    }

    public void setColour(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
