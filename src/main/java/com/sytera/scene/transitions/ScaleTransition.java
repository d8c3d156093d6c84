/*
 * The base Transition's update passes its progress to apply, which sets both axes' scale part way
 * from the start pair to the end pair.
 */
package com.sytera.scene.transitions;

import com.sytera.scene.Entity;

/**
 * Scales an entity from a start scale to an end scale.
 */
public class ScaleTransition extends Transition {

	private final Entity m_Entity;
	/**
	 * Both pairs default to 1, so an unset end keeps a scale of 1.
	 */
	private float m_StartX = 1, m_StartY = 1;
	private float m_EndX = 1, m_EndY = 1;

	public ScaleTransition(Entity entity) {
		m_Entity = entity;
	}

	public void setStart(float scaleX, float scaleY) {
		m_StartX = scaleX;
		m_StartY = scaleY;
	}

	public void setEnd(float scaleX, float scaleY) {
		m_EndX = scaleX;
		m_EndY = scaleY;
	}

	@Override
	protected void apply(float progress) {
		// With start 1 and end 3, progress 0.5 gives 2 on that axis.
		m_Entity.setScale(lerp(m_StartX, m_EndX, progress), lerp(m_StartY, m_EndY, progress));
	}
}
