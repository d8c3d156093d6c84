package com.sytera.scene.transitions;

/**
 * Runs a piece of code once its duration is up. It runs the code only once, even when it goes on
 * being updated after its end.
 */
public class CodeOnEndOfTransition extends Transition {

	private final DelayedCode m_Code;
	private boolean m_Ran = false;

	public CodeOnEndOfTransition(DelayedCode code) {
		m_Code = code;
	}

	@Override
	public boolean update(float deltaTime) {
		boolean done = super.update(deltaTime);
		if (done && !m_Ran) {
			// Set before the code runs, so an update reached from inside the code cannot run it a
			// second time.
			m_Ran = true;
			m_Code.codeToRun();
		}
		return done;
	}
}
