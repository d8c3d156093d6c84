/*
 * A slider made of a progress bar and a draggable knob; the knob's x, from 0 to 234 minus its
 * width, maps linearly onto a bar fraction from 0 to 1. contains both hit-tests and, on a hit,
 * moves the knob to the touch and updates the bar, so getVal reflects the last touch.
 */
package com.sytera.agrr.menu;

import com.sytera.agrr.Assets;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.ProgressBar;

public class SettingsSlider extends Entity {

    private ProgressBar bar;

    private float min, max, dif;

    private AVSprite slider;

    public SettingsSlider(float val) {

        bar = new ProgressBar(Assets.title3.getTextureRegion("Slider2"), Assets.title3.getTextureRegion("Slider"));
        addChild(bar);

        slider = new AVSprite(Assets.title3.getTextureRegion("Slider Button"));
        slider.setPosition(0, -10);
        addChild(slider);

        min = 0;
        // For example, a knob 34 wide gives a max of 200, so a val of 0.5 places the knob at 100.
        max = 234 - slider.getWidth();

        dif = max - min;

        slider.setPosition(min + dif * val, slider.getY());

        bar.setProgress(val);
    }

    public float getVal() {
        return bar.getVal();
    }

    public boolean contains(float tX, float tY) {
        boolean contains = super.contains(tX, tY);

        if (contains) {
            // The touch is made local by subtracting x and then centred on the knob. Clamping to
            // min and max keeps perc within 0 to 1; a local touch at 10 with a knob 34 wide gives
            // -7, which is clamped to 0.
            slider.setPosition(tX - x - slider.getWidth() / 2, slider.getY());
            if (slider.getX() < min) {
                slider.setPosition(min, slider.getY());
            } else if (slider.getX() > max) {
                slider.setPosition(max, slider.getY());
            }
            float dif = max - min;
            float perc = (slider.getX() - min) / dif;
            bar.setProgress(perc);

        }
        return contains;
    }
}
