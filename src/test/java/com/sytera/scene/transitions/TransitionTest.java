/*
 * Checks transitions against worked numbers: a move moves its entity from start to end over its
 * duration and stops exactly at the end, a looping scale wraps its time and never finishes, a
 * queue runs its members one after another, and a code transition runs its code once. In every
 * case update(dt) moves the clock on and returns true only once the transition has finished.
 */
package com.sytera.scene.transitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytera.scene.Entity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class TransitionTest {

	@Test
	public void moveProgressesEndsAndStays() {
		Entity e = new Entity();
		MoveTransition m = new MoveTransition(e);
		m.setStart(0, 100);
		m.setEnd(40, 0);
		m.setDuration(2);
		assertFalse(m.update(0));
		assertEquals(0, e.x, 1e-4);
		assertEquals(100, e.y, 1e-4);
		// Half a second of two is a quarter of the way: x = 0 + 40 × 0.25 = 10, and y = 100 − 100
		// × 0.25 = 75.
		assertFalse(m.update(0.5f));
		assertEquals(10, e.x, 1e-4);
		assertEquals(75, e.y, 1e-4);
		// overshooting the duration ends exactly at the end point
		assertTrue(m.update(5));
		assertEquals(40, e.x, 1e-4);
		assertEquals(0, e.y, 1e-4);
	}

	@Test
	public void loopingStartsAgainAndNeverEnds() {
		Entity e = new Entity();
		ScaleTransition s = new ScaleTransition(e);
		s.setStart(0, 0);
		s.setEnd(1, 2);
		s.setDuration(1);
		s.setLooping(true);
		// With a one-second loop, time 2.5 wraps to 0.5, so scaleX is 0.5 and scaleY is 2 × 0.5 =
		// 1.
		s.setTime(2.5f);
		assertFalse(s.update(0));
		assertEquals(0.5f, e.scaleX, 1e-4);
		assertEquals(1f, e.scaleY, 1e-4);
		// 2.5 + 0.75 = 3.25 wraps to 0.25, so scaleX is back at 0.25 and the loop still reports
		// unfinished.
		assertFalse(s.update(0.75f));
		assertEquals(0.25f, e.scaleX, 1e-4);
	}

	@Test
	public void queueRunsItsTransitionsInOrder() {
		Entity e = new Entity();
		ScaleTransition grow = new ScaleTransition(e);
		grow.setStart(0, 0);
		grow.setEnd(1.2f, 1.2f);
		grow.setDuration(1);
		MoveTransition move = new MoveTransition(e);
		move.setStart(0, 0);
		move.setEnd(10, 10);
		move.setDuration(1);
		TransitionQueue q = new TransitionQueue(new ArrayList<Transition>(Arrays.asList(grow, move)));

		assertFalse(q.update(0.5f));
		assertEquals(0.6f, e.scaleX, 1e-4);
		assertEquals(0, e.x, 0); // the second has not started
		// The second half-second finishes the grow, but the queue is not done while the move is
		// still to come.
		assertFalse(q.update(0.5f));
		assertEquals(1.2f, e.scaleX, 1e-4);
		// This half-second goes to the move alone: 10 × 0.5 = 5.
		assertFalse(q.update(0.5f));
		assertEquals(5, e.x, 1e-4);
		assertEquals(1.2f, e.scaleX, 1e-4); // the first is left alone
		assertTrue(q.update(0.5f));
		assertEquals(10, e.x, 1e-4);
	}

	@Test
	public void codeRunsOnceWhenItsTimeIsUp() {
		final int[] runs = { 0 };
		CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
			@Override
			public void codeToRun() {
				runs[0]++;
			}
		});
		cd.setDuration(1);
		// 0.6 s is short of the one-second duration, so the code has not run; the next update
		// reaches 1.2 s and runs it.
		assertFalse(cd.update(0.6f));
		assertEquals(0, runs[0]);
		// AVGame keeps updating its delayed code every frame after the end
		for (int i = 0; i < 5; i++) {
			assertTrue(cd.update(0.6f));
		}
		assertEquals(1, runs[0]);
	}
}
