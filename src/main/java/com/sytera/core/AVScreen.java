package com.sytera.core;

import com.sytera.scene.Entity;
import com.sytera.scene.Touchable;
import com.sytera.scene.renderer.Renderer;
import com.sytera.scene.transitions.Transition;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * AVScreen is a way to separate different parts of your game in such a way that
 * transitioning between them becomes a trivial matter and defining elements in
 * different areas does not become such a problem.
 */
public abstract class AVScreen {

	/**
	 * m_Transitions is used to keep track of all current transitions.
	 */
	private static ArrayList<Transition> m_Transitions = new ArrayList<Transition>();

	/**
	 * m_Touchables keep a set of all of your touchables.
	 */
	public static Set<Touchable> m_Touchables = new HashSet<Touchable>();

	/**
	 * m_Updateables is used to keep track of all Updateables.
	 */
	public static ArrayList<Updateable> m_Updateables = new ArrayList<Updateable>();

	/**
	 * m_Renderer is the renderer used to present the screen.
	 */
	protected Renderer m_Renderer;

	/**
	 * m_Scene is the root Entity of the screen. This is where your screen
	 * elements live.
	 */
	protected Entity m_Scene;

	/**
	 * m_TouchPoint stores the unprojected position of the user's most current
	 * touch.
	 */
	private Vector3 m_TouchPoint;

	/**
	 * m_Game is the reference to the Java base AVGame.
	 */
	protected AVGame m_Game;

	/**
	 * m_Touching is used to keep track of whether the user is currently
	 * touching the screen.
	 */
	private boolean m_Touching = false;

	/**
	 * m_CurrentTouch is used to keep track of what touchables are currently
	 * being pressed by the user.
	 */
	private List<Touchable> m_CurrentTouch = new ArrayList<Touchable>();

	public abstract void pause();

	public abstract void resume();

	public abstract void backPressed();

	public abstract void update(float deltaTime);

	/**
	 * Constructor for a new AVScreen. All base members are initialized here
	 * 
	 * @param game
	 *            is the Java Base AVGame.
	 */
	public AVScreen(final AVGame game) {

		// Constructing a screen clears all shared lists, so entities must register after the
		// constructor starts, not before.
		m_Transitions.clear();
		m_Touchables.clear();
		m_Updateables.clear();

		m_Game = game;
		m_Scene = new Entity();
		m_TouchPoint = new Vector3();
	}

	/**
	 * Renders the Scene. The Renderer takes an Entity as a parameter. This
	 * Entity will normally be just the topmost container you use for all your
	 * game elements.
	 * 
	 * @param deltaTime
	 *            how long between frames.
	 */
	public void present(final float deltaTime) {

		m_Renderer.render(m_Scene);
	}

	/**
	 * Cleans up the renderer. When overriding, remember to call
	 * super.dispose().
	 */
	public void dispose() {

		m_Renderer.dispose();
	}

	/**
	 * Updates all of the transitions and automatically removes them if they've
	 * finished.
	 * 
	 * @param deltaTimeSeconds
	 *            how much time has passed experienced between frames.
	 */
	public void updateTransitions(final float deltaTimeSeconds) {

		// Iterates backwards so removing a finished transition does not skip the next one.
		for (int i = m_Transitions.size() - 1; i >= 0; i--) {
			final Transition t = m_Transitions.get(i);
			if (t.update(deltaTimeSeconds)) {
				// onComplete runs before removal, so a completion that adds a transition appends
				// it beyond the current index and it is first updated next frame.
				t.onComplete();
				m_Transitions.remove(t);

			}
		}
	}

	/**
	 * Updates all the updateables
	 * 
	 * @param deltaTimeSeconds
	 *            how much time has passed experienced between frames.
	 */
	public void updateUpdateables(final float deltaTimeSeconds) {
		for (int i = 0; i < m_Updateables.size(); i++) {
			final Updateable u = m_Updateables.get(i);
			u.update(deltaTimeSeconds);
		}
	}

	/**
	 * Checks the touches of the user. If a new user touch has occured then the
	 * touched touchables are pressed and added to a list, and if the user has
	 * released the screen then those touchables that still contain the touch
	 * point are clicked.
	 * 
	 * The default behavior here is that one touch == one click. So if you need
	 * multi touch support then please implement your own version of this
	 * method.
	 */
	public void checkTouches() {

		// With no touchables, touch state is never tracked, including releases that happen after
		// the set empties.
		if (!m_Touchables.isEmpty()) {

			if (Gdx.input.isTouched()) {

				m_Renderer.unproject(m_TouchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

				final Iterator<Touchable> iter = m_Touchables.iterator();
				while (iter.hasNext()) {
					final Touchable t = iter.next();

					if (t.contains(m_TouchPoint.x, m_TouchPoint.y)) {
						// Presses register only on the first touched frame; sliding onto a
						// touchable later does not press it.
						if (!m_Touching) {
							t.onPress(m_TouchPoint.x, m_TouchPoint.y);
							m_CurrentTouch.add(t);
						}
					}
				}

				final Iterator<Touchable> it = m_CurrentTouch.iterator();
				while (it.hasNext()) {
					final Touchable t = it.next();
					// The result is discarded; this call only refreshes each pressed touchable's
					// hit test against the current point.
					t.contains(m_TouchPoint.x, m_TouchPoint.y);
				}

				m_Touching = true;
			} else {

				if (m_Touching) {
					m_Touching = false;
					final Iterator<Touchable> it = m_CurrentTouch.iterator();
					while (it.hasNext()) {
						final Touchable t = it.next();
						// A click needs the release point, the last touched position, to still be
						// inside a touchable pressed at touch start.
						if (t.contains(m_TouchPoint.x, m_TouchPoint.y)) {

							t.onClick(m_TouchPoint.x, m_TouchPoint.y);
						}

					}

					final Iterator<Touchable> iter = m_Touchables.iterator();
					while (iter.hasNext()) {
						final Touchable t = iter.next();

						if (t.contains(m_TouchPoint.x, m_TouchPoint.y)) {
							t.onRelease(m_TouchPoint.x, m_TouchPoint.y);
						}
						// Every touchable gets onTouchUp, even ones that were never pressed.
						t.onTouchUp(m_TouchPoint.x, m_TouchPoint.y);
					}

					m_CurrentTouch.clear();
				}
			}
			if (Gdx.input.isTouched()) {
				final Iterator<Touchable> iter = m_Touchables.iterator();
				while (iter.hasNext()) {
					final Touchable t = iter.next();
					t.sendTouchInfo(m_TouchPoint.x, m_TouchPoint.y);
				}
			}
		}

	}

	/**
	 * Adds a specified transition to the list of transitions and calls update
	 * with the delta time time of 0.
	 * 
	 * @param t
	 *            is the Transition to add.
	 */
	public static void addTransition(final Transition t) {
		m_Transitions.add(t);
		// A zero-time update puts a new transition into its start state before the next render.
		t.update(0);
	}

	/**
	 * Removes the given transition. Note, there will be no onComplete call for
	 * the removed Transition.
	 * 
	 * @param t
	 *            is the Transition to remove.
	 */
	public static void removeTransition(final Transition t) {

		// Transitions removed this way never get onComplete.
		m_Transitions.remove(t);
	}

	/**
	 * Adds a Touchable to the set of Touchables.
	 * 
	 * @param t
	 *            is the Touchable to add.
	 */
	public static void addTouchable(final Touchable t) {
		m_Touchables.add(t);
	}

	/**
	 * Removes a Touchable from the set of Touchables.
	 * 
	 * @param t
	 *            is the Touchable to remove.
	 */
	public static void removeTouchable(final Touchable t) {
		m_Touchables.remove(t);
	}

	/**
	 * Adds a Updateable to the list of Updateables.
	 * 
	 * @param u
	 *            is the Updateable to add.
	 */
	public static void addUpdateable(final Updateable u) {
		m_Updateables.add(u);
	}

	/**
	 * Removes an Updateable from the list of Updateables.
	 * 
	 * @param u
	 *            is the Updateable to remove.
	 */
	public static void removeUpdateable(final Updateable u) {
		m_Updateables.remove(u);
	}

	/**
	 * Getter for the Renderer object.
	 * 
	 * @return The Renderer.
	 */
	public Renderer getRenderer() {
		return m_Renderer;
	}

	/**
	 * Removes all Touchables.
	 */
	public static void removeTouchables() {
		m_Touchables.clear();
	}

	/**
	 * Removes all Updateables.
	 */
	public static void removeUpdateables() {
		m_Updateables.clear();
	}

	/**
	 * Removes all Transitions.
	 */
	public static void removeTransitions() {
		m_Transitions.clear();
	}

}
