// The device stand-in: Robolectric has no GPU or GL thread, so this driver plays the GL thread.
package com.sytera.device;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launches a libGDX activity under Robolectric and plays its GL thread: the surface once, then
 * frames of 1/60 s with the clock advanced, touches at game coordinates and key presses on the
 * game view. Needs the shadows ShadowAndroidGraphics and ShadowGpu.
 */
public class Device {

	/**
	 * The GL10 that libGDX is handed; it only sets the viewport, which does nothing here.
	 */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	private final Class<? extends AndroidApplication> m_ActivityClass;
	private ActivityController<? extends AndroidApplication> m_Controller;
	private AndroidGraphics m_Graphics;

	/**
	 * Launches the activity and draws its first frame.
	 * 
	 * @param activityClass
	 *            the libGDX activity to launch
	 */
	public Device(final Class<? extends AndroidApplication> activityClass) {
		m_ActivityClass = activityClass;
		launch();
	}

	private void launch() {
		// Every media source plays as 1000 ms long and prepares at once, unlike a real file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		m_Controller = Robolectric.buildActivity(m_ActivityClass).setup();
		m_Graphics = (AndroidGraphics) getActivity().getGraphics();
		m_Graphics.setGL20(new AndroidGL20());
		final DisplayMetrics display = getActivity().getResources().getDisplayMetrics();
		m_Graphics.onSurfaceChanged(GL, display.widthPixels, display.heightPixels);
		frame();
	}

	/**
	 * Gets the running activity.
	 */
	public AndroidApplication getActivity() {
		return m_Controller.get();
	}

	/**
	 * Gets the game's current screen.
	 */
	public AVScreen getScreen() {
		return ReflectionHelpers.getField(getActivity().getApplicationListener(), "m_Screen");
	}

	/**
	 * Advances the clock by 1/60 s, runs the main looper and draws one frame, which also runs the
	 * posted runnables and the queued input.
	 */
	public void frame() {
		ShadowSystemClock.advanceBy(1000000000L / 60, TimeUnit.NANOSECONDS);
		ShadowLooper.idleMainLooper();
		m_Graphics.onDrawFrame(GL);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Draws frames for the given number of seconds.
	 */
	public void waitSeconds(final float seconds) {
		// Time passes only in whole 1/60 s frames: 0.1 s draws 6 frames, and anything under 1/120
		// s draws none.
		for (int i = Math.round(seconds * 60); i > 0; i--) {
			frame();
		}
	}

	/**
	 * Taps the game coordinates.
	 */
	public void tap(final float x, final float y) {
		hold(x, y, 0);
	}

	/**
	 * Holds a finger on the game coordinates for the given seconds.
	 */
	public void hold(final float x, final float y, final float seconds) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitSeconds(seconds);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Drags a finger from the first game coordinates to the second: down, moves of at most 6
	 * units each, and up at the end.
	 */
	public void drag(final float x1, final float y1, final float x2, final float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		final int moves = (int) Math.ceil(Math.hypot(x2 - x1, y2 - y1) / 6);
		for (int i = 1; i <= moves; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/**
	 * Dispatches a touch to the game view and draws a frame.
	 * 
	 * @param action
	 *            MotionEvent.ACTION_DOWN, ACTION_MOVE or ACTION_UP
	 * @param x
	 *            the game x coordinate (centre origin)
	 * @param y
	 *            the game y coordinate (centre origin, y up)
	 */
	public void touch(final int action, final float x, final float y) {
		final long now = SystemClock.uptimeMillis();
		// Pixels as the game's camera unprojects them: the virtual screen stretched over the surface.
		final MotionEvent event = MotionEvent.obtain(now, now, action,
				(x / AVGame.getScreenWidth() + 0.5f) * m_Graphics.getWidth(),
				(0.5f - y / AVGame.getScreenHeight()) * m_Graphics.getHeight(), 0);
		m_Graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	/**
	 * Presses and releases a key on the game view, a frame after each.
	 * 
	 * @param keyCode
	 *            an Android key code, such as KeyEvent.KEYCODE_BACK
	 */
	public void key(final int keyCode) {
		m_Graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frame();
		m_Graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	/**
	 * Closes the activity (pause, stop and destroy, as when the user leaves it) and launches a new
	 * one in the same application, so the stored preferences stay.
	 */
	public void restart() {
		getActivity().finish();
		m_Controller.pause().stop().destroy();
		launch();
	}
}
