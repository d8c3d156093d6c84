/*
 * Shows a full-screen page offering four suit packs and a back button that returns to the store
 * screen. The constructor reports the screen view, hides the banner and builds every sprite under
 * one root entity whose origin is the screen center, and present draws that entity with the
 * background renderer. update refreshes the suit count, then follows one touch from press to
 * release: the button hit at press is remembered and fires only if the finger is still on it when
 * lifted. The game passed in must be a RadioActiveRunGame, or the cast in the constructor throws.
 */
package com.sytera.agrr.screens;

import com.sytera.agrr.Assets;
import com.sytera.agrr.RadioActiveRunGame;
import com.sytera.agrr.Settings;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.BaseButton;
import com.sytera.scene.renderer.BackgroundRenderer;
import com.sytera.scene.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class RadSuitScreen extends AVScreen {

	private final AVTextObject suitTxt;

	private final Entity main;

	private final BackgroundRenderer renderer;

	private BaseButton startBtn;
	private final BaseButton suits20Btn, suits45Btn, suits100Btn, infiniteSuitsBtn;
	private boolean touching;
	private final Vector3 touchPoint;

	private final BaseButton backBtn;

	private final AVGame game;

	public RadSuitScreen(AVGame g) {
		super(g);
		game = g;
		g.getBase().getAnalyticsManager().sendScreenView("rad suit");
		g.getBase().getBannerManager().hideAdvert();

		((RadioActiveRunGame) g).testGetJarPurchases();

		renderer = new BackgroundRenderer(Assets.getjar.getTextureRegion("getjar-bg-tile"));

		main = new Entity();

		touchPoint = new Vector3();

		AVSprite background = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-bg-tile"));
		// The tile is stretched to the full screen, and the next line puts its corner at (-W/2,
		// -H/2), so every later position is relative to the screen center.
		background.setScale(AVGame.getScreenWidth() / background.getWidth(),
				AVGame.getScreenHeight() / background.getHeight());
		background.setPosition(-AVGame.getScreenWidth() / 2, -AVGame.getScreenHeight() / 2);
		main.addChild(background);

		AVSprite top = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-header-bg"));
		top.setScale(AVGame.getScreenWidth() / top.getWidth(), 1);
		top.setPosition(-AVGame.getScreenWidth() / 2, AVGame.getScreenHeight() / 2
				- top.getHeight());
		main.addChild(top);

		AVTextObject title = new AVTextObject(Assets.font,
				"Free Radioactivity Suits");
		title.setPosition(-title.getWidth() / 2, top.getY() + top.getHeight()
				/ 2 - title.getHeight() / 2 + 5);
		main.addChild(title);

		AVSprite suit = new AVSprite(Assets.getjar.getTextureRegion("suit"));
		suit.setPosition(-AVGame.getScreenWidth() / 2 + 10, top.getY()
				+ top.getHeight() / 2 - suit.getHeight() / 2 + 5);
		main.addChild(suit);

		suitTxt = new AVTextObject(Assets.font, "" + Settings.radiationSuits);
		suitTxt.setPosition(suit.getX() + suit.getWidth() + 5, top.getY()
				+ top.getHeight() / 2 - suitTxt.getHeight() / 2);
		main.addChild(suitTxt);

		AVSprite base = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-footer-bg"));
		base.setScale(AVGame.getScreenWidth() / base.getWidth(), 1);
		base.setPosition(-AVGame.getScreenWidth() / 2, -AVGame.getScreenHeight() / 2);
		main.addChild(base);

		AVSprite unpressed = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-button-back"));
		AVSprite pressed = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-button-back"));

		pressed.setAlpha(0.6f);

		backBtn = new BaseButton(unpressed, pressed);

		backBtn.setPosition(-AVGame.getScreenWidth() / 2 + 15,
				-AVGame.getScreenHeight() / 2 + 10);
		main.addChild(backBtn);

		// The number argument is only the displayed price; which pack is bought is decided in
		// update by comparing button identity.
		suits20Btn = makeButton("20", 45);

		suits45Btn = makeButton("45", 100);

		suits100Btn = makeButton("100", 145);

		infiniteSuitsBtn = makeButton("Infinite", 240);

		// Each button hangs below the previous one with a 2-unit gap, and the first overlaps the
		// header's bottom edge by 2.
		suits20Btn.setPosition(-AVGame.getScreenWidth() / 2 + 15, top.getY()
				- suits20Btn.getHeight() + 2);

		suits45Btn.setPosition(-AVGame.getScreenWidth() / 2 + 15, suits20Btn.getY()
				- suits45Btn.getHeight() - 2);

		suits100Btn.setPosition(-AVGame.getScreenWidth() / 2 + 15, suits45Btn.getY()
				- suits100Btn.getHeight() - 2);

		infiniteSuitsBtn.setPosition(-AVGame.getScreenWidth() / 2 + 15, suits100Btn.getY()
				- infiniteSuitsBtn.getHeight() - 2);

		main.addChild(suits20Btn);
		main.addChild(suits45Btn);
		main.addChild(suits100Btn);
		main.addChild(infiniteSuitsBtn);

		// Each free tag sits 10 to the right of its button and 30 above the button's bottom.
		AVSprite freeTag1 = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-free"));
		freeTag1.setPosition(suits20Btn.getX() + suits20Btn.getWidth() + 10, suits20Btn.getY() + 30);
		main.addChild(freeTag1);

		AVSprite freeTag2 = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-free"));
		freeTag2.setPosition(suits45Btn.getX() + suits45Btn.getWidth() + 10, suits45Btn.getY() + 30);
		main.addChild(freeTag2);

		AVSprite freeTag3 = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-free"));
		freeTag3.setPosition(suits100Btn.getX() + suits100Btn.getWidth() + 10, suits100Btn.getY() + 30);
		main.addChild(freeTag3);

		AVSprite freeTag4 = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-free"));
		freeTag4.setPosition(infiniteSuitsBtn.getX() + infiniteSuitsBtn.getWidth() + 10, infiniteSuitsBtn.getY() + 30);
		main.addChild(freeTag4);

	}

	/**
	 * Builds a button from two entities holding the same suit sprite and texts, with the pressed
	 * background at 0.6 alpha; for example ("20", 45) shows "20 suits" beside the suit icon and
	 * "45" ending 70 units before the right edge.
	 */
	private BaseButton makeButton(String count, int price) {

		Entity unpressed = new Entity();
		Entity pressed = new Entity();

		AVSprite unpressedBack = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-button"));
		unpressed.addChild(unpressedBack);

		AVSprite pressedBack = new AVSprite(
				Assets.getjar.getTextureRegion("getjar-button"));
		pressedBack.setAlpha(0.6f);
		pressed.addChild(pressedBack);

		AVSprite suit = new AVSprite(Assets.getjar.getTextureRegion("suit"));
		suit.setPosition(10, pressedBack.getY() + pressedBack.getHeight() / 2
				- suit.getHeight() / 2);
		unpressed.addChild(suit);

		pressed.addChild(suit);

		AVTextObject countTxt = new AVTextObject(Assets.font, count + " suits");
		countTxt.setPosition(suit.getX() + suit.getWidth() + 10, pressedBack.getY()
				+ pressedBack.getHeight() / 2 - countTxt.getHeight() / 2);
		unpressed.addChild(countTxt);
		pressed.addChild(countTxt);

		AVTextObject priceTxt = new AVTextObject(Assets.font, "" + price);
		priceTxt.setPosition(pressedBack.getX() + pressedBack.getWidth() - 70
				- priceTxt.getWidth(),
				pressedBack.getY() + pressedBack.getHeight() / 2 - priceTxt.getHeight() / 2);
		unpressed.addChild(priceTxt);
		pressed.addChild(priceTxt);

		return new BaseButton(unpressed, pressed);
	}

	@Override
	public void update(float deltaTime) {

		// Set every frame so the header follows Settings.radiationSuits.
		suitTxt.setText("" + Settings.radiationSuits);

		// -1 means infinite suits: show a sideways "8" as the infinity sign
		if (Settings.radiationSuits == -1) {
			suitTxt.setText("8");
			suitTxt.setRotation(-90);
			// Only y is set, to 30 below the top edge, on each frame while the count is -1; x
			// stays where the constructor put it.
			suitTxt.setPosition(suitTxt.getX(), AVGame.getScreenHeight() / 2 - 30);
		} 

		if (Gdx.input.isTouched()) {
			touching = true;
			// Screen pixels are unprojected through the renderer's camera into the centered
			// coordinates used by the layout.
			renderer.cam.unproject(touchPoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));
			// The button is chosen once per press; if the press starts on empty space, startBtn
			// stays null and the test repeats each frame, so sliding onto a button while held
			// still picks it. Later checks override earlier ones, so backBtn wins any overlap.
			if (startBtn == null) {

				if (suits20Btn.contains(touchPoint.x, touchPoint.y))
					startBtn = suits20Btn;

				if (suits45Btn.contains(touchPoint.x, touchPoint.y))
					startBtn = suits45Btn;

				if (suits100Btn.contains(touchPoint.x, touchPoint.y))
					startBtn = suits100Btn;

				if (infiniteSuitsBtn.contains(touchPoint.x, touchPoint.y))
					startBtn = infiniteSuitsBtn;

				if (backBtn.contains(touchPoint.x, touchPoint.y))
					startBtn = backBtn;

			} else {
				// After the choice only that button is tested, and its result is ignored.
				startBtn.contains(touchPoint.x, touchPoint.y);
			}
		} else if (touching) {
			// Release is the first frame with no touch after touching; touchPoint still holds the
			// last pressed position, because it is not updated on this branch.
			if (startBtn != null && startBtn.contains(touchPoint.x, touchPoint.y)) {
				// Each pack button maps to a fixed item number passed to the getGetJar() purchase
				// call.
				if (startBtn == suits20Btn) {
					game.getBase().getGetJar().purchaseItem(4);
				} else if (startBtn == suits45Btn) {
					game.getBase().getGetJar().purchaseItem(5);
				} else if (startBtn == suits100Btn) {
					game.getBase().getGetJar().purchaseItem(6);
				} else if (startBtn == infiniteSuitsBtn) {
					game.getBase().getGetJar().purchaseItem(7);
				} else if (startBtn == backBtn) {
					backPressed();
				}
			}

			// Cleared on every release, whether or not a button fired, so the next press starts
			// fresh.
			touching = false;
			startBtn = null;
		}

	}

	@Override
	public void present(float deltaTime) {

		renderer.render(main);

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {

	}

	@Override
	public void backPressed() {
		// Leaves for a new StoreScreen; this screen's dispose does nothing.
		game.setScreen(new StoreScreen(game));
	}

}
