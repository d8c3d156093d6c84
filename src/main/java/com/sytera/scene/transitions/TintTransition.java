/*
 * The base Transition's update hands its progress to apply, which blends each of the four channels
 * on its own from start to end and sets the result on the target as one tint.
 */
package com.sytera.scene.transitions;

import com.sytera.scene.Tintable;

/**
 * Changes the tint of a Tintable from a start colour to an end colour, alpha included.
 */
public class TintTransition extends Transition {

	private final Tintable m_Target;
	/**
	 * Channels are held as r, g, b, a; both ends default to opaque white.
	 */
	private final float[] m_Start = { 1, 1, 1, 1 };
	private final float[] m_End = { 1, 1, 1, 1 };

	public TintTransition(Tintable target) {
		m_Target = target;
	}

	public void setStartTint(float r, float g, float b, float a) {
		set(m_Start, r, g, b, a);
	}

	public void setEndTint(float r, float g, float b, float a) {
		set(m_End, r, g, b, a);
	}

	private static void set(float[] c, float r, float g, float b, float a) {
		c[0] = r;
		c[1] = g;
		c[2] = b;
		c[3] = a;
	}

	@Override
	protected void apply(float progress) {
		// Fading alpha from 1 to 0 gives 0.75 at progress 0.25.
		m_Target.setTint(lerp(m_Start[0], m_End[0], progress), lerp(m_Start[1], m_End[1], progress), lerp(m_Start[2], m_End[2], progress), lerp(m_Start[3], m_End[3], progress));
	}
}
