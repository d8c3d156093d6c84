/*
 * A scene entity that shows one ad slot's texture centered on its own origin, with a
 * caller-supplied close button placed in the image's corner of largest x and y. Clicks inside the
 * image but off the button open the slot's ad URL.
 */
package com.sytera.ads;

import com.sytera.core.AVGame;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.sytera.scene.Touchable;
import com.badlogic.gdx.graphics.Texture;

public class AVFullScreenAdvert extends Entity implements Tintable, Touchable {
	private final AVGame m_Game;
	private final AVSprite m_Ad;
	public final Entity m_CloseButton;
	private final Slot m_Slot;

	public AVFullScreenAdvert(Slot slot, Entity closeButton, AVGame game)
			throws Exception {

		m_Game = game;

		if (slot == null)
			throw new Exception("slot is null");

		// Throws when the slot's texture has not been created yet, as AVAdvert does.
		Texture t = DynamicAdLoader.getTexture(slot.slotid);

		if (t == null)
			throw new Exception("texture is null");

		m_Slot = slot;

		m_Ad = new AVSprite(t);
		// Shifting by half the size centers the image: a 400 by 300 image spans x from -200 to 200
		// and y from -150 to 150.
		m_Ad.setPosition(-m_Ad.getWidth() / 2f, -m_Ad.getHeight() / 2f);
		addChild(m_Ad);

		m_CloseButton = closeButton;

		addChild(closeButton);
		// The button sits inside the image at its largest-x, largest-y corner; with that image and
		// a 40 by 40 button, it lands at (160, 110).
		closeButton.setPosition(m_Ad.getX() + m_Ad.getWidth()
				- closeButton.getWidth(), m_Ad.getY() + m_Ad.getHeight()
				- closeButton.getHeight());
	}

	/**
	 * Only taps on the ad image count; taps on the close button are reported as outside so they
	 * reach the button instead of opening the link.
	 */
	@Override
	public boolean contains(float tX, float tY) {
		return m_Ad.contains(tX, tY) && !m_CloseButton.contains(tX, tY);
	}

	@Override
	public void sendTouchInfo(float tX, float tY) {
	}

	@Override
	public void onPress(float tX, float tY) {
	}

	@Override
	public void onRelease(float tX, float tY) {
	}

	@Override
	public void onClick(float tX, float tY) {
		System.out.println("click on now opening link");

		m_Game.getBase().getNativeControlManager()
				.openLink(m_Slot.adurl, m_Slot.slotid);
	}

	@Override
	public void onTouchUp(float x, float y) {

	}

	/**
	 * Uses the passed game rather than the stored one to reach the native control manager.
	 */
	public void onClick(AVGame game) {
		game.getBase().getNativeControlManager()
				.openLink(m_Slot.adurl, m_Slot.slotid);
	}

	@Override
	public void setTint(float r, float g, float b, float a) {
		m_Ad.setTint(r, g, b, a);

	}

	@Override
	public void setTint(AVColor c) {
		setTint(c.r, c.g, c.b, c.a);
	}

	public Slot getSlot() {
		return m_Slot;
	}

}
