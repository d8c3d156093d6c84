/*
 * Builds a pause overlay centred on its own origin: a translucent backdrop scaled to the screen, a
 * yellow "Paused" title, a smaller resume hint, and a quit button whose normal and pressed looks
 * are panels with centred captions. The owning code reaches that button through getBtn.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Assets;
import com.sytera.core.AVGame;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.BaseButton;
import com.sytera.scene.text.AVTextObject;

public class PauseScreen extends Entity {

	private final BaseButton menuBtn;
	
	public PauseScreen() {
		AVSprite back = new AVSprite(Assets.inGame.getTextureRegion("pauseBack"));
		back.setAlpha(0.4f);
		// Scaling by a screen dimension over 8 and then offsetting by half the scaled size centres
		// the backdrop on the origin.
		back.setScale(AVGame.getScreenWidth() / 8, AVGame.getScreenHeight() / 8);
		back.setPosition(-back.getWidth() / 2 * back.getScaleX(), -back.getHeight() / 2 * back.getScaleY());
		addChild(back);

		AVTextObject pause = new AVTextObject(Assets.font, "Paused");
		AVTextObject text = new AVTextObject(Assets.font, "Tap anywhere to continue");
		addChild(pause);
		addChild(text);

		pause.setTint(1, 1, 0);
		pause.setPosition(-pause.getWidth() / 2, 60);
		text.scaleX = 0.6f;
		text.scaleY = 0.6f;
		// The hint's width times its 0.6 scale is its drawn width, so offsetting by half of that
		// centres the shrunk text.
		text.setPosition(-text.getWidth() / 2 * text.scaleX, 20);

		Entity unpressed = new Entity();
		AVSprite unpressedPanel = new AVSprite(Assets.title.getTextureRegion("panel-gameover"));
		AVTextObject unpressedText = new AVTextObject(Assets.font, "Quit to Main Menu");
		// Centres the caption inside the panel using half the difference of their sizes.
		unpressedText.setPosition(unpressedPanel.getWidth() / 2 - unpressedText.getWidth() / 2, unpressedPanel.getHeight() / 2 - unpressedText.getHeight() / 2);
		unpressed.addChild(unpressedPanel);
		unpressed.addChild(unpressedText);

		Entity pressed = new Entity();
		AVSprite pressedPanel = new AVSprite(Assets.title.getTextureRegion("panel-gameover-pressed"));
		AVTextObject pressedText = new AVTextObject(Assets.font, "Quit to Main Menu");
		// Centring uses the width of unpressedText rather than pressedText; both hold the same
		// string, so the offset matches.
		pressedText.setPosition(pressedPanel.getWidth() / 2 - unpressedText.getWidth() / 2, pressedPanel.getHeight() / 2 - unpressedText.getHeight() / 2);
		pressed.addChild(pressedPanel);
		pressed.addChild(pressedText);

		menuBtn = new BaseButton(unpressed, pressed);
		menuBtn.setScale(0.7f, 0.7f);

		addChild(menuBtn);
		// setScale runs first so that scaleX is already 0.7 when the width is halved here; the
		// button sits 100 units below the hint.
		menuBtn.setPosition(-menuBtn.getWidth() / 2 * menuBtn.scaleX, text.getY() - 100);

	}

	/**
	 * Exposes the quit button so the caller can hit-test touches against it and handle the quit.
	 */
	public BaseButton getBtn() {
		return menuBtn;
	}
	
}
