/*
 * Builds the screen shown when an infinite run ends, from the title atlases: a background, a
 * banner advert pinned bottom right, a results panel with two DistanceEntity readouts, two
 * buttons, and a suit icon that opens the store. The constructor lays everything out once from the
 * banner height. update() then re-reads that height every frame so the buttons keep sitting on the
 * banner. Only the suit and the two buttons take touches, and each button pops in through its own
 * queued scale transition.
 */
package com.sytera.agrr.screens;

import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.agrr.entities.DistanceEntity;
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
 * Screen shown when an infinite run ends, laid out like LevelFailedScreen. The panel shows the
 * run's distance and, in red below it, the best distance; the buttons run again or go to the title
 * screen.
 */
public class InfinityOverScreen extends AVScreen {

    private final BaseButton retryBtn;
    private final BaseButton menuBtn;
    private final RadSuit suit;

    public InfinityOverScreen(AVGame pGame, float distance) {
        super(pGame);

        pGame.getBase().getAnalyticsManager().sendScreenView("infinity over");
        this.m_Renderer = new BackgroundRenderer(Assets.title.getTextureRegion("mainMenuBackground"));
        this.m_Scene = new Entity();
        // Animator.m_Paused is shared static state, so it is cleared here to let this screen's
        // animations run whatever state the run left it in.
        Animator.m_Paused = false;

        pGame.getBase().getBannerManager().showAdvert();

        pGame.getBase().getBannerManager().moveAdvertHorizontally(BannerControl.Gravity_Horizontal.RIGHT);
        pGame.getBase().getBannerManager().moveAdvertVertically(BannerControl.Gravity_Vertical.BASE);

        // Read after the banner is moved to the base, so the buttons can be placed just above it.
        final int adTop = pGame.getBase().getBannerManager().getAdvertHeight();

        retryBtn = new BaseButton(Assets.title.getTextureRegion("button-retry-normal"),
                Assets.title.getTextureRegion("button-retry-press")) {
            @Override
            public void onClick(float tX, float tY) {
                // Sound 6 is the button click.
                AVSound.getSoundPlayer().playSound(6);
                // Settings.mode is left untouched, so the new GameScreen starts in whatever mode
                // the last run used.
                m_Game.setScreen(new GameScreen(m_Game));
            }
        };

        menuBtn = new BaseButton(Assets.title.getTextureRegion("button-mainmenu-normal"),
                Assets.title.getTextureRegion("button-mainmenu-press")) {
            @Override
            public void onClick(float tX, float tY) {
                AVSound.getSoundPlayer().playSound(6);
                backPressed();
            }
        };

        AVSprite title = new AVSprite(Assets.title2.getTextureRegion("title-gameover"));
        AVSprite window = new AVSprite(Assets.title2.getTextureRegion("panel-levelfailed"));

        // Same layout as LevelFailedScreen: buttons on the banner, the panel above them at the
        // right, the title centred over the panel.
        menuBtn.setPosition(window.getX(), -AVGame.getScreenHeight() / 2 + adTop);
        // Starts 5 short of the menu button's right edge, so the pair overlap by 5.
        retryBtn.setPosition(menuBtn.getX() + menuBtn.getWidth() - 5, -AVGame.getScreenHeight() / 2 + adTop);
        window.setPosition(AVGame.getScreenWidth() / 2 - window.getWidth() - 10, retryBtn.getY() + retryBtn.getHeight() + 45);

        // After the line above, the menu button's right edge is 5 past the retry button's left
        // edge, so this moves the menu button 5 further left. For example, a menu button at x 0
        // with width 100 puts retry at 95, and the menu button then moves to -5.
        if (menuBtn.getX() + menuBtn.getWidth() > retryBtn.getX()) {
            menuBtn.setPosition(retryBtn.getX() - menuBtn.getWidth(), menuBtn.getY());
        }

        m_Scene.addChild(retryBtn);
        m_Scene.addChild(menuBtn);
        m_Scene.addChild(window);
        m_Scene.addChild(title);

        // Placed after the panel because it uses the panel's final x. The title's top sits 10
        // below the top edge.
        title.setPosition(window.getX() + window.getWidth() / 2 - title.getWidth() / 2, AVGame.getScreenHeight() / 2 - title.getHeight() - 10);

        // The distances are centred on the panel, the run's above its middle and the best below.
        DistanceEntity dist = new DistanceEntity();
        dist.setScale(.5f, .5f);
        // The cast truncates, so a distance of 123.9 shows as 123.
        dist.setDistance((int) distance);
        // The half width is multiplied by scaleX to match the drawn size. With a width of 200 at
        // scale .5, the readout starts 50 left of the panel centre.
        dist.setPosition(window.getX() + window.getWidth() / 2 - dist.getWidth() / 2 * dist.scaleX, window.getY() + window.getHeight() / 2);
        m_Scene.addChild(dist);

        DistanceEntity best = new DistanceEntity();
        best.setScale(.3f, .3f);
        best.setColour(1, 0, 0);
        // This screen does not change the best, so it shows whatever Settings held when the screen
        // was created.
        best.setDistance(Settings.bestInfinite);
        best.setPosition(window.getX() + window.getWidth() / 2 - best.getWidth() / 2 * best.scaleX, window.getY() + window.getHeight() / 4);
        m_Scene.addChild(best);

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

        // Only the two buttons animate in; the panel, title, readouts and suit appear at full size
        // at once.
        makeStartTransition(menuBtn);
        makeStartTransition(retryBtn);

        addTouchable(suit);
        addTouchable(retryBtn);
        addTouchable(menuBtn);
    }

    /**
     * Pops btn in by growing it from scale 0 to 1.2 over 0.1, then shrinking it to 1.0 over 0.05.
     * The TransitionQueue runs the two in list order, so the overshoot settles only after the
     * growth ends.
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
        retryBtn.setPosition(retryBtn.getX(), -AVGame.getScreenHeight() / 2 + adTop);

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
        m_Game.setScreen(new TitleScreen(m_Game));
    }

}
