/*
 * Represents one grid obstacle: its height comes from the row, its art from the type, and a
 * separately scaled hitarea sprite defines the collision box. Type 14 is animated and, once near
 * the runner, drifts left at 30 px per second; other types keep a zero speed. xPos keeps the spawn
 * x for visibility checks while x may move, and getHitArea refreshes one shared rectangle from the
 * current position.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.math.Point;
import com.sytera.math.Rectangle;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class Obstacle extends Entity {

	/**
	 * Indexed by obstacle type 0..14; each size, divided by 10, scales the hitarea texture and
	 * offset places it inside the obstacle. Types above 14 have no entry.
	 */
	private static Point[] sizes;
	private static Point[] offset;

	static {
		sizes = new Point[15];

		sizes[0] = new Point();
		sizes[1] = new Point(22, 22);
		sizes[2] = new Point(43, 25);
		sizes[3] = new Point(68, 16);
		sizes[4] = new Point(90, 23);
		sizes[5] = new Point(18, 35);
		sizes[6] = new Point(43, 35);
		sizes[7] = new Point(57, 34);
		sizes[8] = new Point(72, 45);
		sizes[9] = new Point(34, 51);
		sizes[10] = new Point(60, 60);
		sizes[11] = new Point(29, 70);

		sizes[12] = new Point(17, 136);
		sizes[13] = new Point(27, 110);
		sizes[14] = new Point(27, 136);

		offset = new Point[15];
		offset[0] = new Point();
		offset[1] = new Point(10, 0);
		offset[2] = new Point(11, 0);
		offset[3] = new Point(10, 0);
		offset[4] = new Point(9, 0);
		offset[5] = new Point(10, 0);
		offset[6] = new Point(11, 0);
		offset[7] = new Point(14, 0);
		offset[8] = new Point(18, 0);
		offset[9] = new Point(11, 0);
		offset[10] = new Point(11, 0);
		offset[11] = new Point(9, 0);

		offset[12] = new Point(25, 13);
		offset[13] = new Point(42, 9);
		offset[14] = new Point(9, 9);

	}

	private final AVSprite hitArea;
	private final float xPos;

	private final ArrayList<Particle> particles;
	private final Rectangle hitRect;

	public Obstacle(int curX, int type, int row, AVScreen screen) throws Exception {

		final int yPos;
		// Row 3 sits at height 65 and accepts only types 12 and up; row 2 is at 30 and any other
		// row at 16.
		switch (row) {
		case 3:
			yPos = 65;

			if (type < 12) {
				throw new Exception("Ground obstalce in air");
			}
			break;
		case 2:
			yPos = 30;

			break;
		default:
			yPos = 16;
			break;
		}
		this.y = yPos;
		this.x = curX;
		// Captured before type 14's shift below, so xPos is the grid position, not the drawn one.
		xPos = this.x;
		Entity main;
		if (type == 14) {
			AVTextureRegion[] frames = new AVTextureRegion[4];
			frames[0] = Assets.inGame.getTextureRegion("14");
			frames[1] = Assets.inGame.getTextureRegion("14-2");
			frames[2] = Assets.inGame.getTextureRegion("14-3");
			frames[3] = Assets.inGame.getTextureRegion("14-4");
			main = new AVSpriteAnimation(frames);
			((AVSpriteAnimation) main).setFrameRate(8);
			xSpeed = -30;
			// Type 14 starts a screen width over 30 further right, plus 100 outside infinite mode.
			x += AVGame.getScreenWidth() / -xSpeed;
			if (Settings.mode != Level.MODE.INFINITE) {

				x += 100;
			}
		} else {
			AVTextureRegion fill = Assets.inGame.getTextureRegion("" + type);
			if (fill == null) {
				throw new Exception("could not find item " + type);
			} else {
				main = new AVSprite(fill);
			}

		}
		hitArea = new AVSprite(Assets.inGame.getTextureRegion("hitarea"));
		hitArea.setScale((float) (sizes[type].x / 10.0), (float) (sizes[type].y / 10.0));
		hitArea.setPosition((float) offset[type].x, (float) offset[type].y);

		int amountOfParticles = 2;
		if (type == 14) {
			amountOfParticles = 2;
		}
		// Particles are spread over the hit box bounds, and none are made when
		// Settings.useParticles is off.
		if (!Settings.useParticles) {
			amountOfParticles = 0;
		}
		particles = new ArrayList<Particle>(0);
		for (int i = 0; i < amountOfParticles; i++) {
			particles.add(new Particle(offset[type].x, offset[type].x + sizes[type].x, offset[type].y, offset[type].y + sizes[type].y));
			addChild(particles.get(i));
		}
		addChild(main);

		// The rectangle's size is fixed here; getHitArea only updates its position and returns the
		// same instance each call.
		hitRect = new Rectangle(x + hitArea.getX(), y + hitArea.getY(), hitArea.getWidth(), hitArea.getHeight());
	}

	private float xSpeed = 0;

	public void update(float deltaTime, float granX) {
		// Movement and particles advance only once the spawn x is within one screen width ahead of
		// gran.
		if (xPos < AVGame.getScreenWidth() + granX) {
			x += xSpeed * deltaTime;
			for (int i = 0; i < particles.size(); i++) {
				particles.get(i).update(deltaTime);
			}
		}
	}

	public float getXPos() {
		return xPos;
	}

	public boolean drawObstacle(SpriteBatch batch) {
		// Level.levelX is -granX - W/2 + 50, so this draws only when xPos is at most granX + W -
		// 50; with gran at 1000 and W 800, anything past 1750 is skipped and reports false.
		if (xPos > -Level.levelX + (AVGame.getScreenWidth() / 2)) {
			return false;
		} else {
			super.draw(batch);
			return true;
		}
	}

	public Rectangle getHitArea() {
		hitRect.xPos = x + hitArea.getX();
		hitRect.yPos = y + hitArea.getY();
		return hitRect;
	}

	public void destroyHitArea() {
		// Every later getHitArea result is shifted 100 down and left of the obstacle.
		hitArea.setPosition(-100, -100);

	}

	@Override
	public String toString() {
		return "x = " + x;
	}
}
