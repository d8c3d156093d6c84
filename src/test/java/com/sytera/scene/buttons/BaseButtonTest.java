package com.sytera.scene.buttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytera.core.AVScreen;
import com.sytera.scene.Entity;
import com.sytera.scene.renderer.Renderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector3;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Drives a button through AVScreen.checkTouches, with the touch given in game coordinates.
 */
public class BaseButtonTest {

	private boolean touched;
	private int touchX, touchY;
	private int clicks;

	/** A look that covers the box from (0,0) to (10,10). */
	private static Entity look() {
		return new Entity() {
			@Override
			public boolean contains(float tX, float tY) {
				return tX >= 0 && tX <= 10 && tY >= 0 && tY <= 10;
			}
		};
	}

	private void frame(AVScreen screen, boolean down, int x, int y) {
		touched = down;
		touchX = x;
		touchY = y;
		screen.checkTouches();
	}

	@Test
	public void pressReleaseOutsideAndClick() {
		// Every method except isTouched and getX answers touchY, which serves as getY.
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "isTouched":
				return touched;
			case "getX":
				return touchX;
			default:
				return touchY;
			}
		});
		AVScreen screen = new AVScreen(null) {
			{
				m_Renderer = new Renderer() {
					public void render(Entity scene) {
					}

					// Returning the vector unchanged makes the touch pixels the same as the game
					// coordinates the test passes.
					public Vector3 unproject(Vector3 v) {
						return v;
					}

					public void dispose() {
					}
				};
			}

			public void pause() {
			}

			public void resume() {
			}

			public void backPressed() {
			}

			public void update(float deltaTime) {
			}
		};
		Entity normal = look(), pressed = look();
		BaseButton b = new BaseButton(normal, pressed) {
			@Override
			public void onClick(float tX, float tY) {
				clicks++;
			}
		};
		// Registered statically, so checkTouches on this screen reaches the button.
		AVScreen.addTouchable(b);
		assertTrue(normal.visible);
		assertFalse(pressed.visible);

		// (5,5) lies inside the look's 0..10 box.
		frame(screen, true, 5, 5);
		assertTrue(pressed.visible);
		assertFalse(normal.visible);
		// sliding off shows the normal look, and letting go there is no click
		frame(screen, true, 50, 5);
		assertFalse(pressed.visible);
		frame(screen, false, 50, 5);
		assertEquals(0, clicks);
		assertTrue(normal.visible);

		frame(screen, true, 5, 5);
		// A move that stays inside the box keeps the button pressed, so the release there clicks
		// once.
		frame(screen, true, 6, 6);
		frame(screen, false, 6, 6);
		assertEquals(1, clicks);
		assertTrue(normal.visible);
		assertFalse(pressed.visible);

		// a touch that starts off the button and slides onto it does not click it
		frame(screen, true, 50, 5);
		frame(screen, true, 5, 5);
		frame(screen, false, 5, 5);
		assertEquals(1, clicks);

		// screens that test touches themselves call contains and then unpress
		assertTrue(b.contains(5, 5));
		// contains alone leaves the pressed look showing, so such screens must call unpress.
		assertTrue(pressed.visible);
		b.unpress();
		assertTrue(normal.visible);
		assertFalse(pressed.visible);
	}
}
