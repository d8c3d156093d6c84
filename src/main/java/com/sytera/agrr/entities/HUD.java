/*
 * Builds and drives the in-run heads-up display: touch buttons, a centred distance or progress
 * readout, a mode-specific header, an extra-life heart and short tutorial hints. All layout is
 * computed once in the constructor from the screen size, with the origin at the screen centre, so
 * positions use plus or minus half the width and height. The level feeds the readout through
 * setDistance or setPercentage, update fades the button labels, and the other methods swap sprites
 * in and out of this entity's children as the run goes on.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.text.AVTextObject;
import com.sytera.scene.transitions.ScaleTransition;
import com.sytera.scene.transitions.Transition;
import com.sytera.scene.transitions.TransitionQueue;

import java.util.ArrayList;

public class HUD extends Entity {

	/**
	 * Seconds since construction; update adds each frame's delta and never resets it, so the label
	 * fade runs only once.
	 */
	private float time = 0;
	private final AVSprite jump, slide, pause;
	private AVSprite heart, jumpTxt, slideTxt;
	private AVTextObject tutTxt;
	private AVSprite tutArrow;
	private AVSprite currentPlayerImage;
	private final DistanceEntity distance;
	private final AVScreen screen;


	public HUD(final AVScreen screen) {

		this.screen = screen;

		// Hit tests ignore the sprite's bounds and check only the sign of the touch point, so jump
		// answers anywhere in the lower-right quarter of the screen.
		jump = new AVSprite(Assets.inGame.getTextureRegion("button-jump-normal")) {

			@Override
			public boolean contains(float tX, float tY) {
				return tX > 0 && tY < 0;
			}

		};

		// Any touch in the left half counts as slide, whatever its height.
		slide = new AVSprite(Assets.inGame.getTextureRegion("button-slide-normal")) {

			@Override
			public boolean contains(float tX, float tY) {
				return tX < 0;
			}

		};

		// The upper-right quarter counts as pause, so pause and jump split the right half between
		// them.
		pause = new AVSprite(Assets.inGame.getTextureRegion("button-pause-normal")) {

			@Override
			public boolean contains(float tX, float tY) {
				return tX > 0 && tY > 0;
			}

		};

		jump.setPosition(AVGame.getScreenWidth() / 2 - jump.getWidth() - 5, -AVGame.getScreenHeight() / 2 + 5);
		slide.setPosition(-AVGame.getScreenWidth() / 2 + 5, -AVGame.getScreenHeight() / 2 + 5);
		pause.setPosition(AVGame.getScreenWidth() / 2 - jump.getWidth() - 5, AVGame.getScreenHeight() / 2 - pause.getHeight() - 5);

		addChild(jump);
		addChild(slide);
		addChild(pause);
		
		distance = new DistanceEntity();
		distance.setScale(.8f, .8f);
		// Multiplying by scaleX centres the shrunken readout: at width 200 and scale 0.8 it starts
		// at -80, so its drawn 160 px straddle x = 0.
		distance.setPosition(-distance.getWidth() / 2 * distance.scaleX, -AVGame.getScreenHeight() / 2);
		distance.setColour(1, 1, 1);
		addChild(distance);

		// The heart is built only when Settings.radiationSuits is non-zero; otherwise heart stays
		// null.
		if (Settings.radiationSuits != 0) {
			heart = new AVSprite(Assets.inGame.getTextureRegion("extraLifeIndicator"));
			if (Settings.mode == Level.MODE.INFINITE) {
				heart.setPosition(-AVGame.getScreenWidth() / 2 + 120, AVGame.getScreenHeight() / 2 - 150 + heart.getHeight() / 2);

			} else {
				heart.setPosition(-AVGame.getScreenWidth() / 2, AVGame.getScreenHeight() / 2 - 150 + heart.getHeight() / 2);

			}

			addChild(heart);

		}

		// At most one header is built: a red best-distance readout in infinite mode once a best
		// exists, a green level number for missions, or a green random label.
		if (Settings.mode == Level.MODE.INFINITE && Settings.bestInfinite != 0) {
			bestDistance = new DistanceEntity();
			bestDistance.setScale(.3f, .3f);
			addChild(bestDistance);
			bestDistance.setColour(1, 0, 0);

			bestDistance.setDistance(Settings.bestInfinite);
			distance.setPosition(distance.getX(), -AVGame.getScreenHeight() / 2);
			bestDistance.setPosition(-(bestDistance.getWidth() / 2) * bestDistance.scaleX, AVGame.getScreenHeight() / 2 - 32);
		} else if (Settings.mode == Level.MODE.MISSION) {
			Entity holder = new Entity();
			AVSprite level = new AVSprite(Assets.inGame.getTextureRegion("level"));
			level.setTint(0, 1, 0, 1);

			holder.addChild(level);
			int lev = Settings.level;
			// The level number is split into decimal digits with one texture each, e.g. level 23
			// gives ten 2 and unit 3, drawn from num2 and num3; below 10 only the unit is shown.
			int ten = lev / 10;
			int unit = lev - (ten * 10);

			if (ten > 0) {
				AVSprite tenSp = new AVSprite(Assets.inGame.getTextureRegion("num" + ten));
				AVSprite unitSp = new AVSprite(Assets.inGame.getTextureRegion("num" + unit));
				tenSp.setTint(0, 1, 0, 1);
				unitSp.setTint(0, 1, 0, 1);

				tenSp.setScale(.4f);
				unitSp.setScale(.4f);

				tenSp.setPosition(level.getX() + level.getWidth() + 5, 0);
				unitSp.setPosition(tenSp.getX() + tenSp.getWidth() * tenSp.getScaleX() + 2, 0);

				holder.addChild(tenSp);
				holder.addChild(unitSp);

			} else {
				AVSprite unitSp = new AVSprite(Assets.inGame.getTextureRegion("num" + unit));
				unitSp.setTint(0, 1, 0, 1);

				unitSp.setScale(.4f);
				unitSp.setPosition(level.getX() + level.getWidth() + 2, 0);

				holder.addChild(unitSp);
			}

			addChild(holder);
			holder.setScale(.8f, .8f);
			// The holder is scaled after its children are placed, so centring multiplies its width
			// by scaleX.
			holder.setPosition(-holder.getWidth() / 2 * holder.scaleX, AVGame.getScreenHeight() / 2 - 32);
			distance.setPosition(distance.getX(), -AVGame.getScreenHeight() / 2);

		} else if (Settings.mode == Level.MODE.RANDOM) {
			Entity holder = new Entity();
			AVSprite level = new AVSprite(Assets.inGame.getTextureRegion("level"));
			AVSprite random = new AVSprite(Assets.inGame.getTextureRegion("random"));
			level.setPosition(random.getWidth() + 5, 0);

			level.setTint(0, 1, 0, 1);
			random.setTint(0, 1, 0, 1);

			holder.addChild(random);
			holder.addChild(level);
			holder.setScale(.8f, .8f);

			addChild(holder);
			holder.setPosition(-holder.getWidth() / 2 * holder.scaleX, AVGame.getScreenHeight() / 2 - 32);
			distance.setPosition(distance.getX(), -AVGame.getScreenHeight() / 2);
		}

		jumpTxt = new AVSprite(Assets.inGame.getTextureRegion("jump"));
		jumpTxt.setPosition(jump.getX() + jump.getWidth() / 2 - jumpTxt.getWidth() / 2, jump.getY() + jump.getHeight() - 5);
		addChild(jumpTxt);
		slideTxt = new AVSprite(Assets.inGame.getTextureRegion("slide"));
		slideTxt.setPosition(slide.getX() + slide.getWidth() / 2 - slideTxt.getWidth() / 2, slide.getY() + slide.getHeight());
		addChild(slideTxt);

	}

	public void update(float deltaTime) {

		time += deltaTime;
		// Labels stay fully opaque for 3 s, then fade linearly: at time 3.5 alpha is 0.5, and
		// after 4 s it is pinned to 0.
		if (time > 4) {
			jumpTxt.setAlpha(0);
			slideTxt.setAlpha(0);

		} else if (time > 3) {

			jumpTxt.setAlpha(1 - (time - 3));
			slideTxt.setAlpha(1 - (time - 3));
		}

	}

	/**
	 * Created only for infinite runs with a recorded best; null in every other case.
	 */
	private DistanceEntity bestDistance;

	public void displayPlayerImage(AVSprite sp) {
		// Detaches the previous portrait, then scales the new one to 80 by 80 whatever its texture
		// size; an exception while attaching it is swallowed.
		if (currentPlayerImage != null) {
			removeChild(currentPlayerImage);
		}
		try {
			addChild(sp);
			sp.setScale(80 / sp.getWidth(), 80 / sp.getHeight());
			sp.setPosition(-AVGame.getScreenWidth() / 2 + 30, AVGame.getScreenHeight() / 2 - sp.getHeight() - 40);
			currentPlayerImage = sp;
		} catch (Exception e) {

		}
	}

	/**
	 * Rebuilds the heart 10 px lower than the constructor places it, with its scale centre in the
	 * middle so the pop grows and shrinks about that point.
	 */
	public void triggerHeartAnim() {
		removeChild(heart);
		heart = new AVSprite(Assets.inGame.getTextureRegion("extraLifeIndicator"));
		heart.setScaleCenter(heart.getWidth() / 2, heart.getHeight() / 2);
		if (Settings.mode == Level.MODE.INFINITE) {
			heart.setPosition(-AVGame.getScreenWidth() / 2 + 120, AVGame.getScreenHeight() / 2 - 160 + heart.getHeight() / 2);
		} else {
			heart.setPosition(-AVGame.getScreenWidth() / 2, AVGame.getScreenHeight() / 2 - 160 + heart.getHeight() / 2);
		}
		addChild(heart);

		// Grows to 1.3 times over 0.2 s, then the second step shrinks it to nothing over 0.6 s;
		// both are queued in that order.
		ScaleTransition scale = new ScaleTransition(heart);
		scale.setStart(1, 1);
		scale.setEnd(1.3f, 1.3f);
		scale.setDuration(.2f);

		ScaleTransition scale2 = new ScaleTransition(heart);
		scale2.setStart(1.3f, 1.3f);
		scale2.setEnd(0, 0);
		scale2.setDuration(.6f);

		final ArrayList<Transition> stack = new ArrayList<Transition>();
		stack.add(scale);
		stack.add(scale2);

		TransitionQueue queue = new TransitionQueue(stack);
	    // Registered through AVScreen's static method, not on the screen field.
	    AVScreen.addTransition(queue);
	}

	public void setDistance(float value) {
		// Truncates to whole units and re-centres, since the readout's width changes with its
		// digit count.
		distance.setDistance((int) value);
		distance.setPosition(-distance.getWidth() / 2 * distance.scaleX, distance.getY());
	}

	public Entity getPauseBtn() {
		return pause;
	}

	public Entity getSlideBtn() {
		return slide;
	}

	public Entity getJumpBtn() {
		return jump;
	}

	public void setPercentage(float percentage) {
		// Clamps into 1..100 before truncating, e.g. 0.4 becomes 1, 150 becomes 100 and 57.9
		// becomes 57.
		if (percentage < 1) {
			percentage = 1;
		} else if (percentage > 100) {
			percentage = 100;
		}
		distance.setPercentage((int) percentage);
		distance.setPosition(-distance.getWidth() / 2 * distance.scaleX, distance.getY());
	}

	public void removeTut() {
		if (tutTxt != null) {
			removeChild(tutTxt);
		}
		if (tutArrow != null) {
			removeChild(tutArrow);
		}
	}

	public void showTut1() {
		tutTxt = new AVTextObject(Assets.font, "Press and hold to jump");
		tutTxt.setPosition(-tutTxt.getWidth() / 2, -tutTxt.getHeight() / 2);
		addChild(tutTxt);
		tutArrow = new AVSprite(Assets.inGame.getTextureRegion("Arrow"));
		tutArrow.setPosition(jump.getX() - tutArrow.getWidth() - 10, jump.getY() + jump.getHeight() + 5);
		addChild(tutArrow);

	}

	public void showTut2() {
		tutTxt = new AVTextObject(Assets.font, "Press and hold to slide");
		tutTxt.setPosition(-tutTxt.getWidth() / 2, -tutTxt.getHeight() / 2);
		addChild(tutTxt);
		// Reuses the arrow made by showTut1, so that must run first; scale -1 mirrors it before it
		// moves beside the slide button. Call removeTut beforehand, as tutTxt keeps only the
		// newest text.
		tutArrow.setScaleX(-1);
		tutArrow.setPosition(slide.getX() + tutArrow.getWidth(), slide.getY() + slide.getHeight() + 5);
		addChild(tutArrow);
	}

}
