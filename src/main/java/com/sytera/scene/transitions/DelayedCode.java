package com.sytera.scene.transitions;

/**
 * Code to run later, handed to a CodeOnEndOfTransition.
 */
public abstract class DelayedCode {

	/**
	 * The code to run.
	 */
	public abstract void codeToRun();
}
