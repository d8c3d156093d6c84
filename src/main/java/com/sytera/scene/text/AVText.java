package com.sytera.scene.text;

/**
 * Something that shows a string drawn with an AVFont.
 */
public interface AVText {

    /**
     * Sets the string shown.
     * 
     * @param text
     *            The new string.
     */
    public void setText(String text);

    /**
     * @return The alpha the text is drawn with.
     */
    public float getAlpha();
}
