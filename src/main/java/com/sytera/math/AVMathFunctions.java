package com.sytera.math;

/**
 * Static geometry helpers for the scene code.
 */
public class AVMathFunctions {

	/**
	 * @return The straight-line distance between the two points.
	 */
	public static double distanceBetweenPoints(Point p1, Point p2) {
		// For (0,0) and (3,4) this gives 5.
		double xDif = p2.x - p1.x;
		double yDif = p2.y - p1.y;
		return Math.sqrt(xDif * xDif + yDif * yDif);
	}

	/**
	 * Turns a point about a centre. A positive angle turns anticlockwise, the same way as an
	 * entity's rotation when it is drawn, so (1,0) turned 90 degrees about the origin gives (0,1).
	 * 
	 * @param p
	 *            The point to turn; it is left unchanged.
	 * @param centre
	 *            The point to turn about.
	 * @param angle
	 *            The angle in degrees.
	 * @return A new point holding the turned position.
	 */
	public static Point rotatePoint(Point p, Point centre, float angle) {
		double rad = Math.toRadians(angle);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		double xDif = p.x - centre.x;
		double yDif = p.y - centre.y;
		// Turns the offset from the centre and adds the centre back. cos and sin of 90 degrees
		// come out only near 0 and 1, so results can carry tiny rounding errors.
		return new Point(centre.x + xDif * cos - yDif * sin, centre.y + xDif * sin + yDif * cos);
	}
}
