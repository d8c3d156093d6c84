package com.sytera.math;

/**
 * A position or direction in the plane. The fields are public and changed in place by the scene
 * code, so copy() is used wherever the caller's point must stay unchanged.
 */
public class Point {

	/**
	 * These are doubles while the scene works in floats, so callers cast when they pass them on.
	 */
	public double x;
	public double y;

	/**
	 * Constructor for a point at the origin.
	 */
	public Point() {
		this(0, 0);
	}

	/**
	 * Constructor for a point at the given coordinates.
	 * 
	 * @param x
	 *            The x coordinate.
	 * @param y
	 *            The y coordinate.
	 */
	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * @return A new point with the same coordinates.
	 */
	public Point copy() {
		// A separate object, so changing the copy leaves this point as it was.
		return new Point(x, y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
