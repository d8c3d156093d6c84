/*
 * Controls banner adverts: whether they may be shown, showing and hiding them, reading their
 * height, and placing them by horizontal and vertical gravity.
 */
package com.sytera.core;

public interface BannerControl {


    public enum Gravity_Horizontal {
        LEFT, CENTER, RIGHT
    }

    public enum Gravity_Vertical {
        TOP, CENTER, BASE
    }

    boolean canShowAdverts();

    void setShouldShowAdverts(boolean shouldShowAds);

    public void showAdvert();

    public void hideAdvert();

    public int getAdvertHeight();

    public void moveAdvertVertically(Gravity_Vertical gravity);

    public void moveAdvertHorizontally(Gravity_Horizontal gravity);
}
