/*
 * Shows a centred 3, 2 or 1 digit for a countdown time and hides itself otherwise; setTime must be
 * called to make it appear, since it starts invisible.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Assets;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;

public class CountDownClock extends Entity {

    private AVSprite three;
    private AVSprite two;
    private AVSprite one;

    public CountDownClock() {
        three = new AVSprite(Assets.inGame.getTextureRegion("num3"));
        two = new AVSprite(Assets.inGame.getTextureRegion("num2"));
        one = new AVSprite(Assets.inGame.getTextureRegion("num1"));

        // Shifting each sprite by half its size centres it on the clock's origin.
        one.setPosition(-one.getWidth() / 2f, -one.getHeight() / 2f);
        two.setPosition(-two.getWidth() / 2f, -two.getHeight() / 2f);
        three.setPosition(-three.getWidth() / 2f, -three.getHeight() / 2f);

        addChild(one);
        addChild(two);
        addChild(three);

        visible = false;
    }

    public void setTime(float time) {
        one.visible = false;
        two.visible = false;
        three.visible = false;
        visible = true;
        // For example, time 1.5 shows only the 2; any time of 0 or less hides the whole clock.
        if (time > 2)
            three.visible = true;
        else if (time > 1)
            two.visible = true;
        else if (time > 0)
            one.visible = true;
        else visible = false;
    }


}
