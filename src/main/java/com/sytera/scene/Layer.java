/*
 * Base node of the scene tree: it holds an ordered child list, a parent link, visibility and
 * scale. Its base geometry is empty, with no size or position and no contained points, and draw
 * only draws the children in list order while visible. Entity overrides the geometry.
 */
package com.sytera.scene;

import com.sytera.math.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class Layer {

	/**
	 * List order is draw order, so later children are drawn after earlier ones.
	 */
	protected List<Layer> m_Children = new ArrayList<Layer>(0);

	public boolean visible = true;

	public Layer parent;

	public float scaleX = 1, scaleY = 1;

	public Layer() {
	}

	public boolean contains(float tX, float tY) {
		return false;
	}

	public void addChild(Layer child) {
		// Only the parent field is overwritten, so the caller must first remove the child from any
		// previous parent's list.
		child.setParent(this);
		m_Children.add(child);
	}

	public void addChild(Layer child, int position) {
		child.setParent(this);
		m_Children.add(position, child);
	}

	public float getWidth() {
		return 0;
	}

	public float getHeight() {
		return 0;
	}

	public float getX() {
		return 0;
	}

	public float getY() {
		return 0;
	}

	public Point getGlobal(Point local) {
		// Scales the passed point in place and passes it up the chain.
		local.x *= scaleX;
		local.y *= scaleY;
		Point global = local;

		if (parent != null) {
			global = parent.getGlobal(local);
		}

		return global;
	}

	/**
	 * Multiplies the passed scale by this layer's scaleY and by every ancestor's; sY 1 under
	 * scales 2 and 3 gives 6.
	 */
	public float getGlobalScaleY(float sY) {
		float scale = sY;

		if (parent != null) {
			scale = parent.getGlobalScaleY(scaleY * sY);
		} else {
			scale = scaleY * sY;
		}

		return scale;
	}

	public float getGlobalScaleX(float sX) {
		float scale = sX;

		if (parent != null) {
			scale = parent.getGlobalScaleX(scaleX * sX);
		} else {
			scale = scaleX * sX;
		}

		return scale;
	}

	public boolean hasParent() {
		return (parent != null);
	}

	private void setParent(Layer entity) {
		parent = entity;
	}

	public void draw(SpriteBatch batch) {
		if (visible) {

			for (int i = 0; i < m_Children.size(); i++) {
				m_Children.get(i).draw(batch);
			}

		}

	}

	public void removeChild(Layer e) {
		if (e != null) {
			// Removes the first matching entry, and clears the parent even if e was not a child
			// here.
			m_Children.remove(e);
			e.parent = null;
		}

	}

	public boolean isVisible() {
		return visible;
	}

	public void setAlpha(float a) {
		for (int i = 0; i < m_Children.size(); i++) {
			m_Children.get(i).setAlpha(a);
		}
	}

	public void removeAllChildren() {

		while (m_Children.size() > 0) {
			// As in removeChild, each child's parent reference is cleared.
			m_Children.remove(0).parent = null;
		}

	}

	public int getNumChildren() {
		return m_Children.size();
	}

	public Layer getChild(int i) {
		return m_Children.get(i);
	}

	public Point getLocal(Point global) {
		// Returns the same point object, so a caller that changes the result changes its argument.
		Point local = global;

		if (parent != null) {
			local = parent.getLocal(global);
		}

		return local;
	}

}
