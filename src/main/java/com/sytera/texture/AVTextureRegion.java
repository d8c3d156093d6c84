package com.sytera.texture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A texture region that also knows how it was trimmed: the trim is where the region sits inside
 * its untrimmed frame (AVSprite draws the region at -trimX, +trimY from its position), and the
 * frame size is the size of the image before trimming.
 */
public class AVTextureRegion extends TextureRegion {

	/**
	 * For example, a region trimmed 3 px on the left and 5 px at the bottom of a 64x64 image holds
	 * trimX -3, trimY 5 and a 64x64 frame. AVSprite then draws it 3 px right of and 5 px above its
	 * position.
	 */
	private final int m_TrimX;
	private final int m_TrimY;
	private final int m_FrameWidth;
	private final int m_FrameHeight;

	/**
	 * Constructor for a region of a texture with its trim and frame size.
	 * 
	 * @param texture
	 *            The texture the region lies in.
	 * @param x
	 *            The left of the region in the texture, in pixels.
	 * @param y
	 *            The top of the region in the texture, in pixels.
	 * @param width
	 *            The width of the region.
	 * @param height
	 *            The height of the region.
	 * @param trimX
	 *            Minus the number of pixels trimmed from the left of the frame.
	 * @param trimY
	 *            The number of pixels trimmed from the bottom of the frame.
	 * @param frameWidth
	 *            The width of the untrimmed frame.
	 * @param frameHeight
	 *            The height of the untrimmed frame.
	 */
	public AVTextureRegion(Texture texture, int x, int y, int width, int height, int trimX, int trimY, int frameWidth, int frameHeight) {
		// TextureRegion knows nothing of the trim or frame, so copying it as a plain TextureRegion
		// loses them.
		super(texture, x, y, width, height);
		m_TrimX = trimX;
		m_TrimY = trimY;
		m_FrameWidth = frameWidth;
		m_FrameHeight = frameHeight;
	}

	/**
	 * @return A new region with the same texture, area, trim and frame size, which can be changed
	 *         without changing this one.
	 */
	public AVTextureRegion copy() {
		// The area is read from the getters, so the copy takes this region's current area. Trim
		// and frame are final and come along unchanged.
		return new AVTextureRegion(getTexture(), getRegionX(), getRegionY(), getRegionWidth(), getRegionHeight(), m_TrimX, m_TrimY, m_FrameWidth, m_FrameHeight);
	}

	public int getTrimX() {
		return m_TrimX;
	}

	public int getTrimY() {
		return m_TrimY;
	}

	public int getFrameWidth() {
		return m_FrameWidth;
	}

	public int getFrameHeight() {
		return m_FrameHeight;
	}
}
