/*
 * Line segment between two Point references. The setters store the passed points themselves, so
 * changing a point moves the line; copy() duplicates both points. Gives direction, length,
 * gradient, perpendicular and distance-based interpolation.
 */
package com.sytera.math;

public class Line {

	private Point m_P1;
	private Point m_P2;

	public Line(Point p1, Point p2) {
		setP1(p1);
		setP2(p2);
	}

	public void setP1(Point p1) {
		m_P1 = p1;
	}

	public Point getP1() {
		return m_P1;
	}

	public void setP2(Point p2) {
		m_P2 = p2;
	}

	public Point getP2() {
		return m_P2;
	}

	public Point getNormal() {
		double xDif = m_P2.x - m_P1.x;
		double yDif = m_P2.y - m_P1.y;
		Point point;

		// Fixed vectors, not normalised, cover the special cases: (1,1) for a zero-length line,
		// (-1,0) for a vertical line and (0,1) for a horizontal one.
		if (xDif == 0.0 && yDif == 0.0) {
			point = new Point(1, 1);
		} else if (xDif == 0.0) {
			point = new Point(-1, 0);
		} else if (yDif == 0.0) {
			point = new Point(0, 1);
		} else {
			// Example: from (0,0) to (2,1) the gradient is 0.5, which is not negative, so xVal is
			// -1; the perpendicular gradient is -2, giving (-1, 2).
			double gradient = (yDif / xDif);
			boolean negativeGradient = gradient < 0;
			gradient = -1.0 / gradient;
			double xVal = 1.0;
			if (!negativeGradient) {
				xVal = -1.0;
			}

			double yVal = gradient * xVal;

			point = new Point(xVal, yVal);
		}

		return point;

	}

	public Point normalize() {

		Point p = new Point(m_P2.x - m_P1.x, m_P2.y - m_P1.y);

		double len = getLength();
		p.x /= len;
		p.y /= len;

		return p;
	}

	public double getLength() {
		return AVMathFunctions.distanceBetweenPoints(m_P1, m_P2);
	}

	public Point getLineProgressPoint(double progress) {

		// progress is a distance along the line, not a fraction: on a line of length 10, progress
		// 5 gives the midpoint.
		double prog = (progress / getLength());

		double xDiff = getP2().x - getP1().x;
		double yDiff = getP2().y - getP1().y;

		return new Point(getP1().x + prog * xDiff, getP1().y + prog * yDiff);
	}

	public String toString() {
		return "[p1 = " + m_P1.toString() + "] [p2 = " + m_P2.toString() + "]";
	}

	public double getGradient() {
		double xDif = m_P2.x - m_P1.x;
		double yDif = m_P2.y - m_P1.y;
		return (yDif / xDif);
	}

	public Line copy() {
		return new Line(m_P1.copy(), m_P2.copy());
	}

	public double getLeft() {
		return m_P1.x < m_P2.x ? m_P1.x : m_P2.x;
	}

	public double getRight() {
		return m_P1.x > m_P2.x ? m_P1.x : m_P2.x;
	}
}
