/*
 * Scene-graph node with its own position, rotation in degrees and scale. It draws its children
 * under a transform applied to the SpriteBatch and restores the batch afterwards. Hit-testing,
 * size and tint are passed on to the children, and getGlobal/getLocal map points through the
 * parent chain.
 */
package com.sytera.scene;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class Entity extends Layer implements Tintable {

	/**
	 * Scratch matrix shared by every Entity; each draw fills it from the batch's current transform
	 * before using it.
	 */
	protected static Matrix4 myMatrix = new Matrix4();

	public float rotation;
	public float x = 0, y = 0;

	/**
	 * One per instance, so each nested entity can restore the transform its parent set once its
	 * children are drawn.
	 */
	protected Matrix4 origMatrix = new Matrix4();

	@Override
	public boolean contains(float tX, float tY) {
		boolean ret = false;
		// Returns true at the first child that contains the point; with no children the result is
		// false.
		for (int i = 0; i < m_Children.size(); i++) {
			ret = m_Children.get(i).contains(tX, tY);

			if (ret) {
				break;
			}
		}
		return ret;
	}

	@Override
	public void draw(SpriteBatch batch) {
		// A zero scale draws nothing and skips the children.
		if (visible && scaleX != 0 && scaleY != 0) {

			boolean setTransform = false;

			// The batch transform is changed only when this entity is not at identity, so plain
			// containers skip the matrix work.
			if (x != 0 || y != 0 || rotation != 0 || scaleX != 1 || scaleY != 1) {

				origMatrix.set(batch.getTransformMatrix());

				myMatrix.set(batch.getTransformMatrix());

				// Translate, then rotate, then scale: children are scaled, then rotated about this
				// entity's origin, then moved to (x, y).
				myMatrix.translate(x, y, 0);

				if (rotation != 0) {
					myMatrix.rotate(0, 0, 1, rotation);
				}

				if (scaleX != 1 || scaleY != 1) {
					myMatrix.scale(scaleX, scaleY, 1);
				}

				batch.setTransformMatrix(myMatrix);
				setTransform = true;
			}

			for (int i = 0; i < m_Children.size(); i++) {
				m_Children.get(i).draw(batch);
			}

			if (setTransform) {
				// Restoring the saved transform keeps siblings drawn later from inheriting this
				// entity's transform.
				batch.setTransformMatrix(origMatrix);
			}

		}

	}

	@Override
	public Point getGlobal(Point local) {
		// Changes and returns the passed point. Example: with scale 2, no rotation and position
		// (10,5), local (1,1) becomes (12,7) before the parent maps it.
		local.x *= scaleX;
		local.y *= scaleY;

		// Rotation is applied before the translation, so it turns around this entity's origin, as
		// draw does.
		local = AVMathFunctions.rotatePoint(local, new Point(0, 0), rotation);

		local.x += getX();
		local.y += getY();

		if (parent != null) {
			local = parent.getGlobal(local);
		}

		return local;
	}

	@Override
	public Point getLocal(Point global) {

		// Copied so the caller's point is left unchanged, unlike in getGlobal.
		Point pos = global.copy();

		if (parent != null) {
			pos = parent.getLocal(pos);
		}

		// Rotating both the point and the position by -rotation and then subtracting is the same
		// as rotating (point - position).
		Point myRot = AVMathFunctions.rotatePoint(new Point(x, y), new Point(0, 0), -rotation);

		pos = AVMathFunctions.rotatePoint(pos, new Point(0, 0), -rotation);

		pos.x -= myRot.x;
		pos.y -= myRot.y;

		return pos;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public float getWidth() {

		if (m_Children.size() == 0) {
			return 0;
		}

		// Width is the span from the leftmost child X to the farthest child right edge, times
		// scaleX; children at x 0 (width 10) and x 20 (width 5) give 25 at scale 1.
		float left = Float.MAX_VALUE;
		float right = -Float.MAX_VALUE;

		for (int i = 0; i < m_Children.size(); i++) {

			float childX = m_Children.get(i).getX();

			if ((childX + m_Children.get(i).getWidth()) > right) {
				right = m_Children.get(i).getX() + m_Children.get(i).getWidth();
			}

			if (m_Children.get(i).getX() < left) {
				left = m_Children.get(i).getX();
			}

		}

		return (right - left) * scaleX;
	}

	@Override
	public float getHeight() {

		if (m_Children.size() == 0) {
			return 0;
		}

		// Same span method as getWidth, over child Y values and heights.
		float base = Float.MAX_VALUE;
		float top = -Float.MAX_VALUE;

		for (int i = 0; i < m_Children.size(); i++) {

			float childY = m_Children.get(i).getY();

			if ((childY + m_Children.get(i).getHeight()) > top) {
				top = m_Children.get(i).getY() + m_Children.get(i).getHeight();
			}

			if (m_Children.get(i).getY() < base) {
				base = m_Children.get(i).getY();
			}

		}

		return (top - base) * scaleY;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	public float getRotation() {

		return rotation;
	}

	public void setScale(float xScale, float yScale) {
		scaleX = xScale;
		scaleY = yScale;

	}

	public void setRotation(float f) {
		rotation = f;

	}

	public Point getBL() {
		return new Point(getX(), getY());
	}

	public Point getTL() {
		return new Point(getX(), getY() + getHeight());
	}

	public Point getTR() {
		return new Point(getX() + getWidth(), getY() + getHeight());
	}

	public Point getBR() {
		return new Point(getX() + getWidth(), getY());
	}

	/**
	 * Swapping changes draw order, because children are drawn in list order.
	 */
	public void swapChildren(int i, int j) {
		Layer c1 = m_Children.get(i);
		m_Children.set(i, m_Children.get(j));
		m_Children.set(j, c1);

	}

	@Override
	public void setTint(float r, float g, float b, float a) {

		// Only Tintable children get the tint; the others are skipped, and the entity keeps no
		// tint of its own.
		for (int i = 0; i < m_Children.size(); i++) {

			if (m_Children.get(i) instanceof Tintable) {
				((Tintable) m_Children.get(i)).setTint(r, g, b, a);
			}
		}
	}

	@Override
	public void setTint(AVColor c) {
		setTint(c.r, c.g, c.b, c.a);
	}
}
