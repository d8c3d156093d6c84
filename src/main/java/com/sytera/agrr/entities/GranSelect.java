/*
 * Builds a popup for choosing among five outfits and turns taps on it into a choice or a purchase
 * request. makePanel lays out a scaled back panel, a row of five button panels each over a
 * highlight sprite with its outfit picture, and a close button, all as children of this entity.
 * Each frame the caller passes the touch state to one of three update overloads, which differ only
 * in which screen receives setGranSelect or stopGranChoosing. Panel index i stands for outfit i +
 * 1 in Settings.currentOutfit and Settings.purchaseCodes, and reset rebuilds every child.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.agrr.screens.GameScreen;
import com.sytera.agrr.screens.InfinityOverScreen;
import com.sytera.agrr.screens.LevelFailedScreen;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.math.Vector3;

public class GranSelect extends Entity {

	private AVSprite closeBtn;
	private Entity[] panels;

	/**
	 * Unlock flags per panel index, read once when the object is built; index 0 is always open,
	 * and reset does not refresh them.
	 */
	private final boolean[] unlocked = { true, Settings.unlockedBanana,
			Settings.unlockedAfro, Settings.unlockedWonder,
			Settings.unlockedZombie };

	public GranSelect() {
		makePanel();
	}

	private void makePanel() {
		AVSprite back = new AVSprite(Assets.title2
				.getTextureRegion("levelCompletedPanel"));
		// Scales the back to 700 by 400 units, and the next line centers it on the origin, so its
		// bottom edge is at -200 and the panel row sits 125 above that.
		back.setScale(700 / back.getWidth(), 400 / back.getHeight());
		back.setPosition(-back.getWidth() / 2 * back.scaleX,
				-back.getHeight() / 2 * back.scaleY);
		addChild(back);

		panels = new Entity[5];

		for (int i = 0; i < 5; i++) {
			AVSprite sel = new AVSprite(Assets.title3
					.getTextureRegion("panel-store-hilight"));
			sel.setScale(.65f, .65f);
			// Each step is one scaled panel width plus 5, and starting at i - 2.5 puts the five
			// left edges from -2.5 to 1.5 steps, so the middle panel (i = 2) begins half a step
			// left of center and the row is centered.
			sel.setPosition((i - 2.5f)
					* (sel.getWidth() * sel.scaleX + 5),
					back.getY() + 125);
			addChild(sel);

			panels[i] = new BaseButton(Assets.title3
					.getTextureRegion("panel-store-normal"), Assets.title3
					.getTextureRegion("panel-store-press"));
			panels[i].setScale(.65f, .65f);
			panels[i].setPosition((i - 2.5f)
					* (panels[i].getWidth() * panels[i].scaleX + 5),
					back.getY() + 125);
			addChild(panels[i]);

			// the currently worn outfit shows only the highlight underneath
			if (Settings.currentOutfit == i + 1) {
				panels[i].visible = false;
			}

			AVSprite outfit = new AVSprite(Assets.title3.getTextureRegion(""
					+ (i + 1)));
			outfit.setScale(.7f);
			outfit.setPosition(panels[i].getX() + panels[i].getWidth() / 2
					* panels[i].scaleX - outfit.getWidth() / 2 * outfit.scaleX,
					panels[i].getY() + 50);
			addChild(outfit);
		}

		closeBtn = new AVSprite(Assets.title3.getTextureRegion("closebutton"));
		closeBtn.setScale(0.8f);
		closeBtn.setPosition(
				back.getX() + back.getWidth() * back.scaleX - 10
						- closeBtn.getWidth(), back.getY() + back.getHeight()
						* back.scaleY - 5 - closeBtn.getHeight());

		addChild(closeBtn);

	}

	public void update(float deltaTime, Vector3 touchPoint, boolean touching,
			GameScreen gameScreen, Game game) {

		// While the finger is down every panel is hit-tested and the result ignored; a choice is
		// made only on release, using the last touch point.
		if (touching) {
			for (int i = 0; i < panels.length; i++) {
				panels[i].contains(touchPoint.x, touchPoint.y);
			}

		} else {

			for (int i = 0; i < panels.length; i++) {
				if (panels[i].contains(touchPoint.x, touchPoint.y)) {

					// An unlocked outfit is selected, and the method returns before the close
					// button is checked; a locked one asks the base to buy purchase code i + 1,
					// and a failure there is only printed.
					if (unlocked[i]) {
						System.out.println("num = " + i);
						gameScreen.setGranSelect(i);
						setSelected();
						return;
					} else {
						try {
							game.getBase().tryToBuy(
									Settings.purchaseCodes[i + 1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			if (closeBtn.contains(touchPoint.x, touchPoint.y)) {
				gameScreen.stopGranChoosing();
			}

		}

	}

	/**
	 * Shows every panel except the one whose outfit equals Settings.currentOutfit, which is read
	 * after the screen's setGranSelect call.
	 */
	private void setSelected() {
		for (int i = 0; i < panels.length; i++) {
			panels[i].visible = !(i + 1 == Settings.currentOutfit);
		}
	}

	public void reset() {
		removeAllChildren();
		makePanel();
	}

	public void update(float deltaTime, Vector3 touchPoint, boolean touching,
			LevelFailedScreen levelFailedScreen, Game game) {

		if (touching) {
			for (int i = 0; i < panels.length; i++) {
				panels[i].contains(touchPoint.x, touchPoint.y);
			}

		} else {

			for (int i = 0; i < panels.length; i++) {
				if (panels[i].contains(touchPoint.x, touchPoint.y)) {
					if (unlocked[i]) {
						System.out.println("num = " + i);
						levelFailedScreen.setGranSelect(i);
						setSelected();
						return;
					} else {
						try {
							game.getBase().tryToBuy(
									Settings.purchaseCodes[i + 1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			if (closeBtn.contains(touchPoint.x, touchPoint.y)) {
				levelFailedScreen.stopGranChoosing();
			}

		}

	}

	public void update(float deltaTime, Vector3 touchPoint, boolean touching,
			InfinityOverScreen infinityOverScreen, Game game) {
		if (touching) {
			for (int i = 0; i < panels.length; i++) {
				panels[i].contains(touchPoint.x, touchPoint.y);
			}

		} else {

			for (int i = 0; i < panels.length; i++) {
				if (panels[i].contains(touchPoint.x, touchPoint.y)) {
					if (unlocked[i]) {
						System.out.println("num = " + i);
						infinityOverScreen.setGranSelect(i);
						setSelected();
						return;
					} else {
						try {
							game.getBase().tryToBuy(
									Settings.purchaseCodes[i + 1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			if (closeBtn.contains(touchPoint.x, touchPoint.y)) {
				infinityOverScreen.stopGranChoosing();
			}

		}

	}

}
