/*
 * Builds the screen shown after a level is won: a background, a banner advert at bottom right, a
 * results panel, two buttons, and a suit icon that opens the store. Settings.mode decides which
 * texture the second button uses and where both buttons lead. The first button may also advance
 * Settings.level before starting the next run. update() repins the buttons on the banner each
 * frame, and only the suit and the two buttons take touches.
 */
package com.sytera.agrr.screens;

import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.agrr.entities.Level;
import com.sytera.agrr.menu.RadSuit;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.BannerControl;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.animation.Animator;
import com.sytera.scene.buttons.BaseButton;
import com.sytera.scene.renderer.BackgroundRenderer;
import com.sytera.scene.transitions.ScaleTransition;
import com.sytera.scene.transitions.Transition;
import com.sytera.scene.transitions.TransitionQueue;

import java.util.ArrayList;

/**
 * Screen shown after a completed level, laid out like LevelFailedScreen. The first button plays
 * the next mission level, or a new random level in random mode; the second goes to level select,
 * or to the title screen in random mode.
 */
public class LevelCompleteScreen extends AVScreen {

    private final BaseButton nextBtn;
    private final BaseButton menuBtn;
    private final RadSuit suit;

    public LevelCompleteScreen(AVGame pGame) {
        super(pGame);

        pGame.getBase().getAnalyticsManager().sendScreenView("level complete");
        this.m_Renderer = new BackgroundRenderer(Assets.title.getTextureRegion("mainMenuBackground"));
        this.m_Scene = new Entity();
        // Animator.m_Paused is shared static state, so it is cleared here to let this screen's
        // animations run whatever state the finished run left it in.
        Animator.m_Paused = false;

        pGame.getBase().getBannerManager().showAdvert();

        pGame.getBase().getBannerManager().moveAdvertHorizontally(BannerControl.Gravity_Horizontal.RIGHT);
        pGame.getBase().getBannerManager().moveAdvertVertically(BannerControl.Gravity_Vertical.BASE);

        // Read after the banner is moved to the base, so the buttons can be placed just above it.
        final int adTop = pGame.getBase().getBannerManager().getAdvertHeight();

        nextBtn = new BaseButton(Assets.title.getTextureRegion("button-next-normal"),
                Assets.title.getTextureRegion("button-next-press")) {
            @Override
            public void onClick(float tX, float tY) {
                // Sound 6 is the button click.
                AVSound.getSoundPlayer().playSound(6);

                // After the last mission level there is no next one, so it returns to level select.
                if (Settings.mode == Level.MODE.MISSION) {
                    // Settings.level is 1 based. At level 34 it becomes 35 and a GameScreen
                    // starts; at level 35 the player goes to MissionScreen and the level stays 35.
                    if (Settings.level >= Settings.LEVELS) {
                        m_Game.setScreen(new MissionScreen(m_Game));
                        return;
                    }
                    // This changes memory only; it reaches the Preferences file on the next
                    // Settings.save(), for example from pause().
                    Settings.level++;
                }
                // Outside mission mode Settings.level is not changed before the new run starts.
                m_Game.setScreen(new GameScreen(m_Game));
            }
        };

        // In random mode the second button goes to the title screen; otherwise to level select.
        final String menuName = Settings.mode == Level.MODE.RANDOM ? "button-mainmenu" : "button-levelselect";
        // The region names are built by suffix, so the atlas must hold a "-normal" and a "-press"
        // region for both names.
        menuBtn = new BaseButton(Assets.title.getTextureRegion(menuName + "-normal"),
                Assets.title.getTextureRegion(menuName + "-press")) {
            @Override
            public void onClick(float tX, float tY) {
                AVSound.getSoundPlayer().playSound(6);
                backPressed();
            }
        };

        AVSprite title = new AVSprite(Assets.title2.getTextureRegion("title-levelcomplete"));
        AVSprite window = new AVSprite(Assets.title2.getTextureRegion("panel-levelfailed"));

        // Same layout as LevelFailedScreen: buttons on the banner, the panel above them at the
        // right, the title centred over the panel.
        menuBtn.setPosition(window.getX(), -AVGame.getScreenHeight() / 2 + adTop);
        // Starts 5 short of the menu button's right edge, so the pair overlap by 5.
        nextBtn.setPosition(menuBtn.getX() + menuBtn.getWidth() - 5, -AVGame.getScreenHeight() / 2 + adTop);
        window.setPosition(AVGame.getScreenWidth() / 2 - window.getWidth() - 10, nextBtn.getY() + nextBtn.getHeight() + 45);

        // After the line above, this test always passes and moves the menu button 5 to the left.
        // For example, a menu button at x 0 with width 100 puts next at 95, and the menu button
        // then moves to -5.
        if (menuBtn.getX() + menuBtn.getWidth() > nextBtn.getX()) {
            menuBtn.setPosition(nextBtn.getX() - menuBtn.getWidth(), menuBtn.getY());
        }

        m_Scene.addChild(nextBtn);
        m_Scene.addChild(menuBtn);
        m_Scene.addChild(window);
        m_Scene.addChild(title);

        // Placed after the panel because it uses the panel's final x. The title's top sits 10
        // below the top edge.
        title.setPosition(window.getX() + window.getWidth() / 2 - title.getWidth() / 2, AVGame.getScreenHeight() / 2 - title.getHeight() - 10);

        suit = new RadSuit() {
            @Override
            public void onClick(float tX, float tY) {
                // Unlike the two buttons, the suit plays no click sound.
                m_Game.setScreen(new StoreScreen(m_Game));
            }
        };

        m_Scene.addChild(suit);
        suit.setScale(0.6f, 0.6f);

        // Top right corner, 5 in from both edges.
        suit.setPosition(AVGame.getScreenWidth() / 2 - suit.getWidth() - 5, AVGame.getScreenHeight() / 2 - suit.getHeight() - 5);

        // Only the two buttons animate in; the panel, title and suit appear at full size at once.
        makeStartTransition(menuBtn);
        makeStartTransition(nextBtn);

        addTouchable(suit);
        addTouchable(nextBtn);
        addTouchable(menuBtn);
    }

    /**
     * Pops btn in by growing it from scale 0 to 1.2 over 0.1, then shrinking it to 1.0 over 0.05.
     * The TransitionQueue runs the two in list order.
     */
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

        // Re-read every frame so the buttons follow the banner if its height changes after
        // construction. Only y is reset; x keeps the value from the constructor.
        int adTop = m_Game.getBase().getBannerManager().getAdvertHeight();

        menuBtn.setPosition(menuBtn.getX(), -AVGame.getScreenHeight() / 2 + adTop);
        nextBtn.setPosition(nextBtn.getX(), -AVGame.getScreenHeight() / 2 + adTop);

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

    /**
     * Goes where the second button goes.
     */
    @Override
    public void backPressed() {
        // Uses the same mode test as the texture choice in the constructor, so the button's
        // picture matches where it leads.
        if (Settings.mode == Level.MODE.RANDOM) {
            m_Game.setScreen(new TitleScreen(m_Game));
        } else {
            m_Game.setScreen(new MissionScreen(m_Game));
        }
    }

}
