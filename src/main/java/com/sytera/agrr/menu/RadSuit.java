/*
 * Shows the radiation suit icon with a label taken from Settings.radiationSuits; a value of -1 is
 * drawn as an "8" rotated by -90. The label is read only here and in update, so update must be
 * called before a changed count appears. The touch callbacks do nothing.
 */
package com.sytera.agrr.menu;

import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Touchable;
import com.sytera.scene.text.AVTextObject;

public class RadSuit extends Entity implements Touchable {

    private AVSprite suit = new AVSprite(Assets.title.getTextureRegion("radiationsuit"));
    private AVTextObject amount;

    public RadSuit() {
        addChild(suit);

        amount = new AVTextObject(Assets.font, "" + Settings.radiationSuits);
        // Centres the count horizontally on the suit, at a height of 20.
        amount.setPosition(suit.getWidth() / 2 - amount.getWidth() / 2, 20);
        addChild(amount);

        // For -1, the text becomes "8" turned by -90 and is placed with fixed offsets of 28 and 35
        // rather than centred.
        if (Settings.radiationSuits == -1) {
            amount.setText("8");
            amount.setRotation(-90);
            amount.setPosition(suit.getWidth() / 2 - amount.getWidth() + 28, 35);
        }

    }

    public void update() {
        // The rotation is reset, so after showing -1 a later ordinary count is drawn upright.
        amount.setText("" + Settings.radiationSuits);
        amount.setRotation(0);
        // The position is recomputed after setText because the width changes with the number of
        // digits, for example from 9 to 10.
        amount.setPosition(suit.getWidth() / 2 - amount.getWidth() / 2, 20);

        if (Settings.radiationSuits == -1) {
            amount.setText("8");
            amount.setRotation(-90);
            amount.setPosition(suit.getWidth() / 2 - amount.getWidth() + 28, 35);
        }
    }

    @Override
    public void sendTouchInfo(float tX, float tY) {

    }

    @Override
    public void onPress(float tX, float tY) {

    }

    @Override
    public void onRelease(float tX, float tY) {

    }

    @Override
    public void onClick(float tX, float tY) {

    }

    @Override
    public void onTouchUp(float x, float y) {

    }

}
