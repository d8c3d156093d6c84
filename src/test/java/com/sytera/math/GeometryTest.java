package com.sytera.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {

	@Test
	public void boxesOverlapOnlyWhenTheyShareArea() {
		Rectangle r = new Rectangle(0, 0, 10, 10);
		// touching edges and corners are not a hit
		assertFalse(r.overlaps(new Rectangle(10, 0, 5, 5)));
		assertFalse(r.overlaps(new Rectangle(-5, 0, 5, 5)));
		assertFalse(r.overlaps(new Rectangle(0, 10, 5, 5)));
		assertFalse(r.overlaps(new Rectangle(0, -5, 5, 5)));
		assertFalse(r.overlaps(new Rectangle(10, 10, 5, 5)));
		// just inside any edge is
		assertTrue(r.overlaps(new Rectangle(9.5f, 0, 5, 5)));
		assertTrue(r.overlaps(new Rectangle(-4.5f, 0, 5, 5)));
		assertTrue(r.overlaps(new Rectangle(0, 9.5f, 5, 5)));
		assertTrue(r.overlaps(new Rectangle(0, -4.5f, 5, 5)));
		// one box inside the other
		assertTrue(new Rectangle(2, 2, 1, 1).overlaps(r));
		// apart on one axis only
		assertFalse(r.overlaps(new Rectangle(2, 20, 1, 1)));
	}

	@Test
	public void rotatePointTurnsAnticlockwiseAboutTheCentre() {
		Point p = new Point(3, 1);
		// (3,1) is (2,0) from the centre; turned 90° that is (0,2), giving (1,3). Turned -90° it
		// is (0,-2), giving (1,-1).
		Point r = AVMathFunctions.rotatePoint(p, new Point(1, 1), 90);
		assertEquals(1, r.x, 1e-9);
		assertEquals(3, r.y, 1e-9);
		r = AVMathFunctions.rotatePoint(p, new Point(1, 1), -90);
		assertEquals(1, r.x, 1e-9);
		assertEquals(-1, r.y, 1e-9);
		// the argument is left as it was
		assertEquals(3, p.x, 0);
		assertEquals(1, p.y, 0);
	}
}
