/*
 * A scene entity that shows the loaded texture of one ad slot as a sprite. When clicked, it opens
 * the slot's ad URL through the native control manager; the other touch hooks do nothing.
 */
package com.sytera.ads;

import com.sytera.core.AVGame;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.sytera.scene.Touchable;
import com.badlogic.gdx.graphics.Texture;

public class AVAdvert extends Entity implements Tintable, Touchable {
	private final AVSprite m_Ad;
	private final Slot m_Slot;
	private AVGame m_Game;

	public AVAdvert(Slot slot, AVGame game) throws Exception {
		m_Game = game;
		if (slot == null)
			throw new Exception("slot is null");

		// Construction fails until DynamicAdLoader has created this slot's texture on the render
		// thread, so callers must handle the exception while ads are still loading.
		Texture t = DynamicAdLoader.getTexture(slot.slotid);

		if (t == null)
			throw new Exception("texture is null");
		
		m_Slot = slot;
		m_Ad = new AVSprite(t);

		addChild(m_Ad);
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
		m_Game.getBase().getNativeControlManager().openLink(m_Slot.adurl, m_Slot.slotid);
	}

	@Override
	public void onTouchUp(float x, float y) {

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
