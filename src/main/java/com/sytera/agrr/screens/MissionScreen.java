/*
 * Shows level-pack selection. It sets the global mode to mission, centres the banner, and lays out
 * a back button, title, suit and a scroll view holding five level packs. Instead of registering
 * touchables, update polls Gdx.input every frame and unprojects the touch into the renderer's
 * camera. It sends down, move and up events to the scroll view. It records in startBtn which
 * element the touch began on, so the back button fires only when both press and release land on
 * it. present draws the root entity through the renderer.
 */
package com.sytera.agrr.screens;

import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.agrr.entities.Level;
import com.sytera.agrr.menu.LevelPack;
import com.sytera.agrr.menu.RadSuit;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.BannerControl;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.BaseButton;
import com.sytera.scene.renderer.BackgroundRenderer;
import com.sytera.scene.transitions.ScaleTransition;
import com.sytera.scene.transitions.Transition;
import com.sytera.scene.transitions.TransitionQueue;
import com.sytera.scroll.AVScrollView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class MissionScreen extends AVScreen {

    private final BackgroundRenderer renderer;
    /**
     * Root of everything drawn in present.
     */
    private final Entity main;
    /**
     * Reused for every touch in world coordinates; after release it still holds the last held
     * position, which the up event and the back-button test use.
     */
    private final Vector3 touchPoint;
    private final BaseButton backBtn;
    /**
     * Element that owns the current touch: null between touches, otherwise backBtn or levelScroll.
     */
    private Entity startBtn;

    private final AVScrollView levelScroll;
    /**
     * True from the press until the first frame without a touch, so exactly one up event is sent
     * per touch.
     */
    private boolean touching;

    public MissionScreen(AVGame game) {
        super(game);

        game.getBase().getAnalyticsManager().sendScreenView("missions");

        // LevelFailedScreen reads this global and shows its level-select button rather than the
        // main-menu one.
        Settings.mode = Level.MODE.MISSION;

        game.getBase().getBannerManager().showAdvert();

        game.getBase().getBannerManager().moveAdvertHorizontally(BannerControl.Gravity_Horizontal.CENTER);
        game.getBase().getBannerManager().moveAdvertVertically(BannerControl.Gravity_Vertical.BASE);

        renderer = new BackgroundRenderer(Assets.title.getTextureRegion("mainMenuBackground"));
        main = new Entity();
        touchPoint = new Vector3();

        backBtn = new BaseButton(Assets.title.getTextureRegion("button-back-normal"),
                Assets.title.getTextureRegion("button-back-press"));

        // Bottom-left corner, 5 in from the edge, on top of the banner.
        backBtn.setPosition(-AVGame.getScreenWidth() / 2 + 5, -AVGame.getScreenHeight() / 2 + game.getBase().getBannerManager().getAdvertHeight());

        main.addChild(backBtn);

        AVSprite title = new AVSprite(Assets.title2.getTextureRegion("title-levelselect"));
        title.setPosition(-title.getWidth() / 2, AVGame.getScreenHeight() / 2 - title.getHeight() - 15);
        main.addChild(title);

        RadSuit suit = new RadSuit();
        // Top-left corner with a 5 margin.
        suit.setPosition(-AVGame.getScreenWidth() / 2 + 5, AVGame.getScreenHeight() / 2 - suit.getHeight() - 5);
        main.addChild(suit);



        // Items are 3/5 of the screen width plus 50 apart, in a view 3/4 of the screen width
        // wide (530 and 600 for a width of 800); the width is an int, so each division drops its
        // remainder.
        levelScroll = new AVScrollView(AVGame.getScreenWidth() / 5 * 3 + 50, AVGame.getScreenWidth() / 4 * 3);
        // Centred horizontally, 30 above the screen centre.
        levelScroll.setPosition(0, 30);
        main.addChild(levelScroll);

        LevelPack pack1 = new LevelPack(1);
        LevelPack pack2 = new LevelPack(2);
        LevelPack pack3 = new LevelPack(3);
        LevelPack pack4 = new LevelPack(4);
        LevelPack pack5 = new LevelPack(5);

        levelScroll.addPackSelectItem(pack1);
        levelScroll.addPackSelectItem(pack2);

        levelScroll.addPackSelectItem(pack3);

        levelScroll.addPackSelectItem(pack4);

        levelScroll.addPackSelectItem(pack5);


        // Only the back button pops in; the scroll view and packs appear at full size.
        makeStartTransition(backBtn);
    }

    private void makeStartTransition(Entity btn) {

        ScaleTransition t1 = new ScaleTransition(btn);

        t1.setStart(0.0f, 0.0f);
        t1.setEnd(1.2f, 1.2f);
        t1.setDuration(0.1f);
        ScaleTransition t2 = new ScaleTransition(btn);
        t2.setStart(1.2f, 1.2f);
        t2.setEnd(1.0f, 1.0f);
        t2.setDuration(0.05f);

        ArrayList<Transition> stack = new ArrayList<Transition>();
        stack.add(t1);
        stack.add(t2);
        TransitionQueue queue = new TransitionQueue(stack);
        this.addTransition(queue);
    }

    @Override
    public void update(float deltaTime) {

        // The press frame always sends the down event to the scroll view, even when it lands on
        // the back button; the owner is chosen on the next held frame.
        if (Gdx.input.justTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touching = true;
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            levelScroll.onAreaTouched(AVScrollView.TouchEvent.ACTION_DOWN, touchPoint.x, touchPoint.y, m_Game);

        } else if (Gdx.input.isTouched()) {

            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));


            // This check runs before startBtn is assigned below, so move events begin on the
            // second held frame.
            if (startBtn == levelScroll) {

                levelScroll.onAreaTouched(AVScrollView.TouchEvent.ACTION_MOVE, touchPoint.x, touchPoint.y, m_Game);
            }

            // The first held frame decides ownership: the back button if the point is inside it,
            // otherwise the scroll view.
            if (startBtn == null) {

                if (backBtn.contains(touchPoint.x, touchPoint.y)) {

                    startBtn = backBtn;
                } else {

                    startBtn = levelScroll;
                }

            } else if (startBtn == backBtn) {

                backBtn.contains(touchPoint.x, touchPoint.y);

            }


        } else {
            if (touching) {
                touching = false;

                // The up event goes to the scroll view even when the touch began on the back
                // button; it uses the last held position.
                levelScroll.onAreaTouched(AVScrollView.TouchEvent.ACTION_UP, touchPoint.x, touchPoint.y, m_Game);

                // Going back needs the touch to start on the button and also end inside it.
                if (startBtn == backBtn) {

                    if (backBtn.contains(touchPoint.x, touchPoint.y)) {
                        AVSound.getSoundPlayer().playSound(6);

                        m_Game.setScreen(new TitleScreen(m_Game));
                    }
                }
                // Cleared so the next press picks its owner afresh.
                startBtn = null;
            }
        }

        // Advanced every frame, whether or not a touch is active.
        levelScroll.update(deltaTime);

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
        // Hardware back matches the on-screen back button.
        m_Game.setScreen(new TitleScreen(m_Game));
    }
}
