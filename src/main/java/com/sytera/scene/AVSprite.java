package com.sytera.scene;

import com.sytera.math.Point;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Sprite that takes account of atlas trim: m_X and m_Y are the untrimmed position, while the base
 * sprite is offset by the trim scaled by the current scale.
 */
public class AVSprite extends Entity implements Tintable {

	protected Sprite m_BaseSprite;

	private float m_ActualWidth;
	private float m_ActualHeight;

	private int m_TrimX = 0;
	private int m_TrimY = 0;

	private float m_X;
	private float m_Y;
	private float m_Alpha = 1.0f;

	public float r = 1, g = 1, b = 1;

	/**
	 * Constructor initialising the sprite with a texture region, taking its trim offsets and frame size.
	 * 
	 * @param t
	 *            The texture region to be used.
	 */
	public AVSprite(AVTextureRegion t) {
		m_BaseSprite = new Sprite(t);

		// Trim offsets are set by this constructor and setTextureRegion; the other constructors
		// leave them at 0.
		m_TrimX = t.getTrimX();
		m_TrimY = t.getTrimY();

		m_ActualWidth = t.getFrameWidth();
		m_ActualHeight = t.getFrameHeight();

		setPosition(0, 0);
		m_BaseSprite.setOrigin(0, 0);
	}

	/**
	 * Constructor initialising the sprite with a texture
	 * 
	 * @param texture
	 *            The texture to be used.
	 */
	public AVSprite(Texture texture) {

		m_BaseSprite = new Sprite(texture);

		m_ActualWidth = m_BaseSprite.getWidth();
		m_ActualHeight = m_BaseSprite.getHeight();

		m_BaseSprite.setOrigin(0, 0);
	}

	public AVSprite(TextureRegion t) {
		m_BaseSprite = new Sprite(t);

		m_ActualWidth = m_BaseSprite.getWidth();
		m_ActualHeight = m_BaseSprite.getHeight();

		m_BaseSprite.setOrigin(0, 0);
	}

	@Override
	public boolean contains(float tX, float tY) {
		Point baseLeft = getGlobal(new Point(0, 0));
		// The corner is the sprite's size; getGlobal adds the position and scale.
		Point topRight = getGlobal(new Point(m_BaseSprite.getWidth(), m_BaseSprite.getHeight()));

		boolean ret = (tY >= baseLeft.y && tY <= topRight.y);

		if (ret) {
			ret = (tX >= baseLeft.x && tX <= topRight.x);
		}

		return ret;
	}

	public AVSprite(float initPosX, float initPosY, AVTextureRegion textureRegion) {
		this(textureRegion);
		setPosition(initPosX, initPosY);
	}

	public void setRotationCenter(float x, float y) {
		m_BaseSprite.setOrigin(x, y);
	}

	public float getWidth() {
		// Width is taken from the frame size, not from the texture region, so transparent trimmed
		// borders are included.
		return m_ActualWidth * scaleX;
	}

	public float getHeight() {
		return m_ActualHeight * scaleY;
	}

	public void setScaleX(float sx) {
		scaleX = sx;

		// Unlike setScale(float, float), this does not reapply the trim offset, so a trimmed
		// sprite can shift.
		m_BaseSprite.setScale(sx, m_BaseSprite.getScaleY());

		// a negative scale mirrors the sprite, so move the origin to keep it in place
		if (sx < 0) {
			// The origin is set halfway across the unscaled width, so the flip happens around the
			// sprite's centre.
			m_BaseSprite.setOrigin(m_BaseSprite.getWidth() / 2f, 0);
		}
	}

	/**
	 * Draws the sprite using the passed sprite batch if it is visible.
	 * 
	 * @param batch
	 *            The sprite batch to draw using.
	 */
	public void draw(SpriteBatch batch) {

		if (visible) {
			m_BaseSprite.draw(batch);

		}

	}

	public void setAlpha(float alpha) {
		// The tint colour is kept and only alpha is changed.
		m_BaseSprite.setColor(r, g, b, alpha);
		m_Alpha = alpha;
	}

	public void setPosition(float x, float y) {
		m_X = x;
		m_Y = y;
		// x moves left by the trim and y moves up by it, each multiplied by the current scale;
		// getX and getY undo this.
		m_BaseSprite.setPosition(x - m_TrimX * scaleX, m_TrimY * scaleY + y);
	}

	public void setRotation(float angle) {

		m_BaseSprite.setRotation(angle);
		this.rotation = angle;

	}

	public void setScale(float xScale) {
		setScale(xScale, xScale);

	}

	public void setScale(float xScale, float yScale) {
		scaleX = xScale;
		scaleY = yScale;
		m_BaseSprite.setScale(xScale, yScale);

		// The trim offset depends on scale, so the position is applied again after the scale
		// changes.
		setPosition(m_X, m_Y);
	}

	public void setScaleCenter(float originX, float originY) {
		m_BaseSprite.setOrigin(originX, originY);
	}

	public float getRotation() {
		return m_BaseSprite.getRotation();
	}

	public float getX() {
		return m_BaseSprite.getX() + m_TrimX * getScaleX();
	}

	public float getY() {
		return m_BaseSprite.getY() - m_TrimY * getScaleY();
	}

	public void setTint(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		m_Alpha = a;
		m_BaseSprite.setColor(r, g, b, a);
	}

	public float getScaleX() {
		return m_BaseSprite.getScaleX();
	}

	public float getScaleY() {
		return m_BaseSprite.getScaleY();
	}

	public float getAlpha() {
		return m_Alpha;
	}

	public Layer getParent() {
		return parent;
	}

	public void setScaleY(float f) {
		scaleY = f;
		m_BaseSprite.setScale(m_BaseSprite.getScaleX(), f);
	}

	public float getUntrimmedHeight() {
		return m_ActualHeight;
	}

	public float getUntrimmedWidth() {
		return m_ActualWidth;
	}

	public Sprite getSprite() {
		return m_BaseSprite;
	}

	public void setTint(AVColor c) {
		setTint(c.r, c.g, c.b, c.a);
	}

	public void setTextureRegion(AVTextureRegion texReg) {

		m_BaseSprite.setRegion(texReg.getRegionX(), texReg.getRegionY(), texReg.getRegionWidth(), texReg.getRegionHeight());
		// Size, trim offsets and frame size are taken from the new region, and the position is
		// applied again with its trim.
		m_BaseSprite.setSize(texReg.getRegionWidth(), texReg.getRegionHeight());
		m_TrimX = texReg.getTrimX();
		m_TrimY = texReg.getTrimY();
		m_ActualHeight = texReg.getFrameHeight();
		m_ActualWidth = texReg.getFrameWidth();
		setPosition(m_X, m_Y);

	}
}
