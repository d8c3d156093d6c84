package com.sytera.scene;

/**
 * A tint colour; each channel runs from 0 to 1.
 */
public class AVColor {

	/**
	 * Public and set in place; nothing here keeps the channels within 0 to 1.
	 */
	public float r, g, b, a;

	/**
	 * Constructor for a colour from its four channels.
	 * 
	 * @param r
	 *            The red channel.
	 * @param g
	 *            The green channel.
	 * @param b
	 *            The blue channel.
	 * @param a
	 *            The alpha channel.
	 */
	public AVColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
