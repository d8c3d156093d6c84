package com.sytera.agrr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CanPlayTest {

	/** Level 1 is always playable; a later level only once the one just before it is completed. */
	@Test
	public void aLevelOpensWhenTheOneBeforeIsCompleted() {
		// completed is static and shared with other tests, so it is reset first.
		Arrays.fill(Settings.completed, false);
		assertTrue(Settings.canPlay(0));
		assertFalse(Settings.canPlay(1));

		Settings.completed[1] = true;
		// Level index 1 depends on completed[0]; its own completion does not open it.
		assertFalse(Settings.canPlay(1));
		assertTrue(Settings.canPlay(2));
		assertFalse(Settings.canPlay(3));

		Settings.completed[0] = true;
		assertTrue(Settings.canPlay(1));
		// Level 1 stays playable whatever is completed.
		assertTrue(Settings.canPlay(0));
	}
}
