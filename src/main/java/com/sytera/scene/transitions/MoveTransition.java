package com.sytera.scene.transitions;

import com.sytera.scene.Entity;

/**
 * Moves an entity in a straight line from a start position to an end position.
 */
public class MoveTransition extends Transition {

	private final Entity m_Entity;
	/**
	 * Both positions are 0 until set, so set both before the first update.
	 */
	private float m_StartX, m_StartY;
	private float m_EndX, m_EndY;

	public MoveTransition(Entity entity) {
		m_Entity = entity;
	}

	public void setStart(float x, float y) {
		m_StartX = x;
		m_StartY = y;
	}

	public void setEnd(float x, float y) {
		m_EndX = x;
		m_EndY = y;
	}

	@Override
	protected void apply(float progress) {
		m_Entity.setPosition(lerp(m_StartX, m_EndX, progress), lerp(m_StartY, m_EndY, progress));
	}
}
