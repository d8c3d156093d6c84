package com.sytera.scene.transitions;

import java.util.ArrayList;

/**
 * Runs its transitions one after another, in list order. Each one's onComplete is called as it
 * ends, and the queue ends with the last.
 */
public class TransitionQueue extends Transition {

	private final ArrayList<Transition> m_Transitions;
	private int m_Current = 0;

	/**
	 * @param transitions
	 *            The transitions to run, first to last.
	 */
	public TransitionQueue(ArrayList<Transition> transitions) {
		// The caller's list is kept, not copied, so changing it while the queue runs changes what
		// runs.
		m_Transitions = transitions;
	}

	/**
	 * Moves the current transition on; the next one starts on the following update.
	 * 
	 * @return True once the last transition has ended.
	 */
	@Override
	public boolean update(float deltaTime) {
		// An empty list counts as ended on the first update.
		if (m_Current < m_Transitions.size()) {
			Transition t = m_Transitions.get(m_Current);
			// Only the current transition gets the time. Time left over when it ends is not
			// carried into the next one.
			if (t.update(deltaTime)) {
				t.onComplete();
				m_Current++;
			}
		}
		return m_Current >= m_Transitions.size();
	}
}
