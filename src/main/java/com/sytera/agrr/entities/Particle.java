/*
 * Places a particle at a random point in an inset rectangle, where it spins and loops its tint
 * until fire is called; after that it only drifts by a fixed random velocity on each update. The
 * orange flag swaps the tint colours, shrinks the sprite and speeds up the spin.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Assets;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.transitions.TintTransition;

public class Particle extends Entity {

    private final AVSprite art;
    private double xV;
    private double yV;
    private double rotSpeed;
    private boolean fired;
    private final TintTransition tint;

    public Particle(double left, double right, double top, double base) {
        this(left, right, top, base, false);
    }

    public Particle(double left, double right, double top, double base, boolean orange) {

        // Insets the bounds by 20 horizontally and 10 vertically; for example, left 0 and right
        // 100 give an x in [20, 80).
        left += 20;
        right -= 20;
        top += 10;
        base -= 10;
        x = (float) (Math.random() * (right - left) + left);
        y = (float) (Math.random() * (top - base) + base);
        art = new AVSprite(Assets.inGame.getTextureRegion("particle"));

        // xRot lies in [-2.5, 2.5) and yRot is xRot times a factor in [0.8, 1.2).
        float xRot = (float) (Math.random() * 5 - 2.5);
        float yRot = (float) (Math.random() * 0.4 + 0.8) * xRot;

        art.setRotationCenter(xRot, yRot);

        addChild(art);

        tint = new TintTransition(art);

        if (orange) {
            tint.setStartTint(1, 0.54901963f, 0, 1);
            tint.setEndTint(1, 0.23137255f, 0, 0.8f);
        } else {
            tint.setStartTint(0.1f, 1.0f, 0.1f, 1);
            tint.setEndTint(0.8f, 1.0f, 0.8f, 0.8f);
        }
        tint.setLooping(true);
        tint.setDuration(1);
        // A random start time in [0, 3) keeps particles created together from pulsing in step.
        tint.setTime((float) (Math.random() * 3));

        art.setRotation((float) (Math.random() * 360));

        // Spin lies in [-100, 100) per second; orange particles multiply it by 5.4.
        rotSpeed = Math.random() * 200 - 100;

        if (orange) {
            rotSpeed *= 5.4;
            art.setScale(0.6f);

        }
    }

    public void update(float deltaTime) {
        if (!fired) {
            tint.update(deltaTime);
            art.setRotation((float) (art.getRotation() + rotSpeed * deltaTime));
        } else {
            // Once fired, the particle moves by the same amount on every call, with no scaling by
            // deltaTime.
            x += xV;
            y += yV;
        }
    }

    public void fire() {
        fired = true;
        xV = Math.random() * 20 - 10;
        yV = Math.random() * 20 - 10;
    }

}
