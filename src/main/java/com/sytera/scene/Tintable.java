package com.sytera.scene;

/**
 * Anything that can be drawn with a colour tint, which is what a TintTransition changes.
 */
public interface Tintable {

	/**
	 * Sets the tint from its four channels, each from 0 to 1.
	 */
	public void setTint(float r, float g, float b, float a);

	/**
	 * Sets the tint from a colour.
	 */
	public void setTint(AVColor c);
}
