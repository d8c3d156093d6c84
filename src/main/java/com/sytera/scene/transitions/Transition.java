package com.sytera.scene.transitions;

/**
 * A change that runs over a set duration. Each update moves its time on and shows the state for
 * the progress reached, from 0 at the start to 1 at the end. A looping transition starts again
 * each time its duration is used up and never ends.
 */
public abstract class Transition {

	/**
	 * m_Duration is how long one run takes in seconds; 0 ends on the first update.
	 */
	protected float m_Duration = 0;

	/**
	 * m_Time is how far into the current run the transition is, in seconds.
	 */
	protected float m_Time = 0;

	/**
	 * m_Looping is whether the transition starts again when its time is up.
	 */
	protected boolean m_Looping = false;

	public void setDuration(float duration) {
		m_Duration = duration;
	}

	public void setLooping(boolean looping) {
		m_Looping = looping;
	}

	/**
	 * Moves the transition to the given point of its run; a looping one takes it modulo its
	 * duration on the next update.
	 */
	public void setTime(float time) {
		m_Time = time;
	}

	/**
	 * Moves the transition on and shows its new state.
	 * 
	 * @param deltaTime
	 *            The seconds since the last update.
	 * @return True once the transition has reached its end; never for a looping one.
	 */
	public boolean update(float deltaTime) {
		m_Time += deltaTime;
		boolean done = false;

		// Reaching exactly the duration counts as the end.
		if (m_Time >= m_Duration) {
			// A looping transition with duration 0 is treated as not looping. This avoids a modulo
			// by zero, and the transition ends at once.
			if (m_Looping && m_Duration > 0) {
				// The overshoot is kept, so a 1 second loop at time 2.3 goes on from 0.3. The
				// progress jumps back without ever showing 1.
				m_Time %= m_Duration;
			} else {
				// Clamped so that the final apply gets progress exactly 1.
				m_Time = m_Duration;
				done = true;
			}
		}

		// With duration 0 the end state is shown at once instead of dividing by zero.
		apply(m_Duration > 0 ? m_Time / m_Duration : 1);
		return done;
	}

	/**
	 * Shows the state for the given progress. Subclasses override it.
	 * 
	 * @param progress
	 *            From 0 at the start of a run to 1 at its end.
	 */
	protected void apply(float progress) {
	}

	/**
	 * Called by the screen once the transition has ended, before it is removed.
	 */
	public void onComplete() {
	}

	/**
	 * @return The value the given fraction of the way from start to end.
	 */
	protected static float lerp(float start, float end, float progress) {
		return start + (end - start) * progress;
	}
}
