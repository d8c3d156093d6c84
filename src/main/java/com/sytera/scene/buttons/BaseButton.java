package com.sytera.scene.buttons;

import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Touchable;
import com.sytera.texture.AVTextureRegion;

/**
 * A button with a normal and a pressed look. Every hit test through contains shows the pressed
 * look when the point is on the button and the normal look when it is not, so a touch that slides
 * off the button lets it go; unpress() shows the normal look again. Screens override onClick.
 */
public class BaseButton extends Entity implements Touchable {

	/**
	 * Both looks are children of the button, and setPressed keeps exactly one of them visible.
	 */
	private final Entity m_Normal;
	private final Entity m_Pressed;

	/**
	 * Constructor for a button whose looks are two texture regions.
	 * 
	 * @param normal
	 *            The region shown while the button is not pressed.
	 * @param pressed
	 *            The region shown while it is pressed.
	 */
	public BaseButton(AVTextureRegion normal, AVTextureRegion pressed) {
		this(new AVSprite(normal), new AVSprite(pressed));
	}

	/**
	 * Constructor for a button whose looks are two entities, placed at the button's origin.
	 * 
	 * @param normal
	 *            The entity shown while the button is not pressed.
	 * @param pressed
	 *            The entity shown while it is pressed.
	 */
	public BaseButton(Entity normal, Entity pressed) {
		m_Normal = normal;
		m_Pressed = pressed;
		addChild(m_Normal);
		addChild(m_Pressed);
		// The button starts with the normal look showing and the pressed look hidden.
		unpress();
	}

	/**
	 * The button's area is that of its two looks. The pressed look is shown when the point is on
	 * the button, and the normal look when it is not.
	 */
	@Override
	public boolean contains(float tX, float tY) {
		// Either look counts as a hit, so a pressed look larger than the normal one still keeps
		// the touch.
		boolean ret = m_Normal.contains(tX, tY) || m_Pressed.contains(tX, tY);
		// Any hit test changes which look is shown, even when the caller only wanted the answer.
		setPressed(ret);
		return ret;
	}

	/**
	 * Shows the normal look.
	 */
	public void unpress() {
		setPressed(false);
	}

	private void setPressed(boolean pressed) {
		m_Normal.visible = !pressed;
		m_Pressed.visible = pressed;
	}

	@Override
	public void onPress(float tX, float tY) {
		setPressed(true);
	}

	/**
	 * Does nothing; screens override it with the button's action.
	 */
	@Override
	public void onClick(float tX, float tY) {
	}

	@Override
	public void onRelease(float tX, float tY) {
		// A release here, or a touch ending anywhere, restores the normal look, so the button
		// never stays pressed once the finger lifts.
		unpress();
	}

	@Override
	public void onTouchUp(float tX, float tY) {
		unpress();
	}

	/**
	 * Nothing is needed here, since sliding off the button is handled through contains.
	 */
	@Override
	public void sendTouchInfo(float tX, float tY) {
	}
}
