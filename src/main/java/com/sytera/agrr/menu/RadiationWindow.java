/*
 * Builds the radiation suit prompt: a centered panel with yes and no buttons, plus a
 * don't-ask-again button from the second showing on. The buttons are public so the caller can
 * hit-test them.
 */
package com.sytera.agrr.menu;

import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.BaseButton;

public class RadiationWindow extends Entity {

	public BaseButton yesBtn;
	public BaseButton noBtn;
	public BaseButton noMoreBtn;

	/**
	 * Throwing when Settings.showAgain is false is how construction is refused, so callers must
	 * catch it to skip the prompt.
	 */
	public RadiationWindow() throws Exception {
		if (!Settings.showAgain)
			throw new Exception("USER NOT WANT THIS ANYMORE");

		AVSprite back = new AVSprite(
				Assets.getjar.getTextureRegion("panel-radsuit"));
		back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2 + 40);
		addChild(back);

		yesBtn = new BaseButton(
				Assets.getjar.getTextureRegion("button-yes-normal"),
				Assets.getjar.getTextureRegion("button-yes-press"));

		noBtn = new BaseButton(
				Assets.getjar.getTextureRegion("button-no-normal"),
				Assets.getjar.getTextureRegion("button-no-press"));

		yesBtn.setPosition(back.getX() + back.getWidth() / 2 + 10,
				back.getY() + 60);
		noBtn.setPosition(
				back.getX() + back.getWidth() / 2 - 10 - noBtn.getWidth(),
				back.getY() + 60);

		addChild(noBtn);
		addChild(yesBtn);

		// Counted on every construction that gets this far, before the check below, so the current
		// showing is included.
		Settings.windowShows++;

		// from the second showing on, offer "don't ask again" and move the buttons up
		if (Settings.windowShows >= 2) {
			// noMoreBtn stays null on earlier showings; here it is centered 20 below the panel,
			// and the yes and no pair moves from 60 to 80 above the panel's bottom.
			noMoreBtn = new BaseButton(
					Assets.getjar.getTextureRegion("button-dontask-normal"),
					Assets.getjar.getTextureRegion("button-dontask-press"));

			noMoreBtn.setPosition(-noMoreBtn.getWidth() / 2, back.getY() - 20);

			addChild(noMoreBtn);

			yesBtn.setPosition(back.getX() + back.getWidth() / 2 + 10,
					back.getY() + 80);
			noBtn.setPosition(
					back.getX() + back.getWidth() / 2 - 10 - noBtn.getWidth(),
					back.getY() + 80);
		}

	}

}
