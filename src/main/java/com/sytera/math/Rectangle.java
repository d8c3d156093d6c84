package com.sytera.math;

/**
 * An axis-aligned box used for collisions; xPos and yPos are its bottom-left corner.
 */
public class Rectangle {

	public float xPos;
	public float yPos;
	public float width;
	public float height;

	/**
	 * Constructor for a box from its bottom-left corner and size.
	 * 
	 * @param x
	 *            The left edge.
	 * @param y
	 *            The bottom edge.
	 * @param w
	 *            The width.
	 * @param h
	 *            The height.
	 */
	public Rectangle(float x, float y, float w, float h) {
		xPos = x;
		yPos = y;
		width = w;
		height = h;
	}

	/**
	 * Boxes that only touch along an edge do not overlap; they must share some area.
	 * 
	 * @param r
	 *            The other box.
	 * @return True when the two boxes share some area.
	 */
	public boolean overlaps(Rectangle r) {
		// The comparisons are strict, so boxes that share only an edge do not overlap. For
		// example, (0,0,1,1) and (1,0,1,1) give false.
		return xPos < r.xPos + r.width && r.xPos < xPos + width && yPos < r.yPos + r.height && r.yPos < yPos + height;
	}
}
