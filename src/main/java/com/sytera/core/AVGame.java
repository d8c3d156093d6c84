package com.sytera.core;

import com.sytera.scene.transitions.CodeOnEndOfTransition;
import com.sytera.sound.SoundPlayer;
import com.sytera.sound.SoundPlayerInterface;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is the starting point for building an Ace Viral Game. Simply extend this
 * class and implement the abstract methods and you should be good to go. Game
 * operates as a screen manager and delegates out everything to the current
 * screen. You are able to add 'delayed actions' if you need too. All you have
 * to do is extend the CodeOnEndOfTransition which allows you to run some code
 * after a set amount of time. You can then add that to the 'Delayed' list.
 */
public abstract class AVGame implements ApplicationListener, InputProcessor {

	/**
	 * TAG is used when outputing info via Log
	 */
	private static final String TAG = "Game";

	/**
	 * SCREEN_WIDTH is the virtual screen width Note, use ACTUAL_SCREEN_WIDTH
	 * for the actual dimensions of the screen.
	 */
	private static int SCREEN_WIDTH = 800;

	/**
	 * SCREEN_HEIGHT is the virtual screen height. Note, use ACTUAL_SCREEN_HEIGHT
	 * for the actual dimensions of the screen.
	 */
	private static int SCREEN_HEIGHT = 480;

	/**
	 * ACTUAL_SCREEN_WIDTH is the screen width in pixels.
	 */
	protected static int ACTUAL_SCREEN_WIDTH = 800;

	/**
	 * ACTUAL_SCREEN_HEIGHT is the screen height in pixels.
	 */
	protected static int ACTUAL_SCREEN_HEIGHT = 480;

	/**
	 * Must be set before setScreenSize, which picks the fixed virtual dimension from it.
	 */
	public static boolean m_Landscape = false;

	/**
	 * m_Screen is the current screen that Game is delegating to.
	 */
	protected AVScreen m_Screen;

	/**
	 * m_SoundPlayer is used to access sfx and music
	 */
	protected SoundPlayerInterface m_SoundPlayer;

	/**
	 * m_BackPressed is used to ensure a single backpress does not cause the
	 * user to pop many screens.
	 */
	private boolean m_BackPressed = false;

	/**
	 * m_Base is the reference to the Android Activity
	 */
	protected AndroidActivityBase m_Base;

	/**
	 * m_Delayed is used to hold all of the 'Delayed actions' of the game
	 */
	private final List<CodeOnEndOfTransition> m_Delayed = new CopyOnWriteArrayList<CodeOnEndOfTransition>();

	/**
	 * Gets the SCREEN_WIDTH constant
	 */
	public static int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	/**
	 * Gets the SCREEN_HEIGHT constant
	 */
	public static int getScreenHeight() {
		return SCREEN_HEIGHT;
	}

	/**
	 * Gets the ACTUAL_SCREEN_WIDTH constant
	 */
	public static int getActualScreenWidth() {
		return ACTUAL_SCREEN_WIDTH;
	}

	/**
	 * Gets the ACTUAL_SCREEN_HEIGHT constant
	 */
	public static int getActualScreenHeight() {
		return ACTUAL_SCREEN_HEIGHT;
	}

	/**
	 * Converts a 'Game' x coordinate to the real x coordinate
	 * 
	 * @param xPos
	 *            the x coordinate you want to convert from
	 * @return the real 'screen' x coordinate
	 */
	public static float convertGameXToScreenX(final float xPos) {

		// Game coordinates are centred on the screen. With SCREEN_WIDTH 800 and
		// ACTUAL_SCREEN_WIDTH 1600, x=0 maps to 800 and x=-400 maps to 0.
		return ((xPos + (SCREEN_WIDTH / 2f)) / SCREEN_WIDTH) * ACTUAL_SCREEN_WIDTH;
	}

	/**
	 * Converts a 'Game' y coordinate to the real y coordinate
	 * 
	 * @param yPos
	 *            the y coordinate you want to convert from
	 * @return the real 'screen' y coordinate
	 */
	public static float convertGameYToScreenY(final float yPos) {

		// y is negated, as game y points up and screen y points down. With heights 480 and 960,
		// y=240 maps to 0.
		return (((yPos * -1f) + (SCREEN_HEIGHT / 2f)) / SCREEN_HEIGHT) * ACTUAL_SCREEN_HEIGHT;
	}

	/**
	 * Set's the actual screen size.
	 * 
	 * @param width
	 *            is the width in pixels of the screen
	 * @param height
	 *            is the height in pixels of the screen.
	 */
	public static void setScreenSize(final int width, final int height) {

		// In landscape the actual width and height are swapped so that the width is the larger
		// value. The virtual height is pinned at 480 and the virtual width scales with it.
		if (m_Landscape) {

			ACTUAL_SCREEN_WIDTH = width;
			ACTUAL_SCREEN_HEIGHT = height;
			if (ACTUAL_SCREEN_WIDTH < ACTUAL_SCREEN_HEIGHT) {
				int temp = ACTUAL_SCREEN_HEIGHT;
				ACTUAL_SCREEN_HEIGHT = ACTUAL_SCREEN_WIDTH;
				ACTUAL_SCREEN_WIDTH = temp;
			}

			SCREEN_HEIGHT = 480;

			final float sizeRatio = getSizeRatio();
			// Uses the raw width argument, not the swapped value. For example, 1280x720 in
			// landscape gives a ratio of 800/1280 = 0.625 and SCREEN_WIDTH = 800.
			SCREEN_WIDTH = (int) (width * sizeRatio);
		} else {

			ACTUAL_SCREEN_WIDTH = width;
			ACTUAL_SCREEN_HEIGHT = height;

			// In portrait, the swap also leaves the smaller side as the width.
			if (ACTUAL_SCREEN_HEIGHT < ACTUAL_SCREEN_WIDTH) {
				int temp = ACTUAL_SCREEN_HEIGHT;
				ACTUAL_SCREEN_HEIGHT = ACTUAL_SCREEN_WIDTH;
				ACTUAL_SCREEN_WIDTH = temp;
			}

			SCREEN_WIDTH = 480;

			final float sizeRatio = getSizeRatio();
			// For example, 720x1280 in portrait gives a ratio of 480/720 = 0.667 and SCREEN_HEIGHT
			// of about 853.
			SCREEN_HEIGHT = (int) (height * sizeRatio);
		}

	}

	/**
	 * Returns the ratio of the virtual screen size to the actual screen size
	 * 
	 * @return ratio of the virtual to the actual screen size
	 */
	public static float getSizeRatio() {
		// Landscape divides by the larger side and portrait by the smaller, matching the swap done
		// in setScreenSize.
		final float sizeRatio;
		if (m_Landscape) {

			sizeRatio = 800f / ACTUAL_SCREEN_WIDTH;
		} else {

			sizeRatio = 480f / ACTUAL_SCREEN_WIDTH;
		}

		return sizeRatio;
	}

	/**
	 * Simple constructor.
	 * 
	 * @param base
	 *            is the Android Activity
	 * @param soundPlayer
	 *            is the sound player to use
	 */
	public AVGame(final AndroidActivityBase base, final SoundPlayerInterface soundPlayer) {

		m_SoundPlayer = soundPlayer;
		m_Base = base;
	}

	/**
	 * Gets the AndroidActivityBase reference which was passed into the
	 * constructor
	 * 
	 * @return the AndroidActivityBase reference
	 */
	public AndroidActivityBase getBase() {
		return m_Base;
	}

	/**
	 * Sets the screen to the specified one. This calls establishScreenSize on
	 * the NativeControl class and pauses and disposes of the current screen
	 * 
	 * @param newScreen
	 *            the screen you want to set
	 */
	public void setScreen(final AVScreen newScreen) {

		// m_Screen must not be null, so this can run only after create.
		getBase().getNativeControlManager().establishScreenSize();
		m_Screen.pause();
		m_Screen.dispose();
		m_Screen = newScreen;
	}

	/**
	 * Sets the SoundPlayer to the specified one in the parameters.
	 * 
	 * @param s
	 *            the new sound player
	 */
	public void setSoundPlayer(final SoundPlayer s) {

		m_SoundPlayer = s;
	}

	@Override
	public void create() {

		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		// Every lifecycle call that does not null-check m_Screen depends on this running first.
		m_Screen = getStartScreen();

	}

	@Override
	public void resume() {
		if (m_Screen != null) {

			m_Screen.resume();
		}
		if (m_SoundPlayer != null) {
			m_SoundPlayer.resumeMusic(false);
		}

	}

	@Override
	public void render() {

		// The order is input, transitions, updateables, screen update, then draw, so a frame draws
		// what this frame's input changed.
		m_Screen.checkTouches();
		m_Screen.updateTransitions(Gdx.graphics.getDeltaTime());
		m_Screen.updateUpdateables(Gdx.graphics.getDeltaTime());
		m_Screen.update(Gdx.graphics.getDeltaTime());
		m_Screen.present(Gdx.graphics.getDeltaTime());
		// m_BackPressed makes a held back key fire backPressed once until it is released.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			if (!m_BackPressed) {
				m_BackPressed = true;
				m_Screen.backPressed();
			}
		} else {
			m_BackPressed = false;
		}
		doMyDelayedStuff(Gdx.graphics.getDeltaTime());
	}

	/**
	 * Adds a piece of delayed code to execute
	 * 
	 * @param cd
	 *            the delayed code to add
	 */
	public void addDelayed(final CodeOnEndOfTransition cd) {
		m_Delayed.add(cd);
	}

	private void doMyDelayedStuff(final float deltaTimeSeconds) {
		// A delayed action is removed once it has run. Other threads may add to the list meanwhile,
		// and only this thread removes from it.
		for (int i = 0; i < m_Delayed.size(); i++) {
			final CodeOnEndOfTransition cd = m_Delayed.get(i);
			if (cd.update(deltaTimeSeconds)) {
				m_Delayed.remove(i--);
			}
		}
	}

	@Override
	public void resize(final int width, final int height) {

	}

	@Override
	public void pause() {
		// Unlike m_Screen, m_SoundPlayer is not null-checked here.
		m_SoundPlayer.pauseMusic(true);
		if (m_Screen != null) {

			m_Screen.pause();
		}
	}

	@Override
	public void dispose() {
		m_Screen.dispose();
	}

	/**
	 * Pushes the specified screen to be the current screen. This currently does
	 * not keep a stack of screens. So it pauses the current screen and sets the
	 * m_Screen variable to point to the specified screen without calling
	 * dispose on the previous one. This is used to ensure that screen
	 * transitions for when we want to return to the previous screen are not cut
	 * off.
	 * 
	 * @param newScreen
	 *            the new screen that you want to show.
	 */
	public void pushScreen(final AVScreen newScreen) {

		// The old screen is not disposed, so its renderer stays alive.
		m_Screen.pause();
		m_Screen = newScreen;

	}

	/**
	 * Gets the first screen that your game will start on.
	 * 
	 * @return the first screen
	 */
	public abstract AVScreen getStartScreen();

	/**
	 * Called when the game should save. At this point you should do any
	 * neccessary saving.
	 */
	public abstract void save();

}
