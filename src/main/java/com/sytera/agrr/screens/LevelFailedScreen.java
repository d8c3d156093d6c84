/*
 * Shows the screen that follows a lost level. It draws a panel and title, a retry button and a
 * menu button, a suit shortcut to the store, and an in-house advert when an advert slot loads. The
 * constructor places every element relative to the banner height, registers the touchables and
 * starts the pop-in animations. It uses the static failure counter to decide whether the next
 * button tap shows an interstitial instead of navigating. Retry opens a new GameScreen, with the
 * stored level name when one was given. The menu button goes to the title in random mode and to
 * level select otherwise.
 */
package com.sytera.agrr.screens;

import com.sytera.ads.AVAdvert;
import com.sytera.ads.DynamicAdLoader;
import com.sytera.ads.Slot;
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

public class LevelFailedScreen extends AVScreen {


    /**
     * Static, so it counts constructions of this screen across instances and is never reset here;
     * the constructor checks it right after incrementing.
     */
    public static int shows = 0;
    private final BaseButton retryBtn;
    private final BaseButton menuBtn;
    private final RadSuit suit;
    private AVAdvert advert;
    private Entity startBtn;
    private boolean showingSelect;
    /**
     * While true, the first tap on retry or menu shows an interstitial and clears the flag, so the
     * player must tap again to actually leave the screen.
     */
    private boolean showInter = false;

    /**
     * Null unless the two-argument constructor was used; retry picks the GameScreen constructor
     * from this.
     */
    private String randLev;

    /**
     * The one-argument constructor runs first, so randLev is still null during setup; that is
     * harmless because only retry's click handler reads it.
     */
    public LevelFailedScreen(AVGame pGame, String lev) {
        this(pGame);
        this.randLev = lev;

    }

    public LevelFailedScreen(AVGame pGame) {
        super(pGame);

        pGame.getBase().getAnalyticsManager().sendScreenView("level failed");
        this.m_Renderer = new BackgroundRenderer(Assets.title.getTextureRegion("mainMenuBackground"));
        this.m_Scene = new Entity();
        // Clears the global pause flag so this screen's animations run even if it was set before
        // this screen opened.
        Animator.m_Paused = false;

        pGame.getBase().getBannerManager().showAdvert();

        pGame.getBase().getBannerManager().moveAdvertHorizontally(BannerControl.Gravity_Horizontal.RIGHT);
        pGame.getBase().getBannerManager().moveAdvertVertically(BannerControl.Gravity_Vertical.BASE);

        // The buttons use this as their bottom offset, so they rest on top of the banner at the
        // bottom of the screen.
        final int adTop = pGame.getBase().getBannerManager().getAdvertHeight();

        retryBtn = new BaseButton(Assets.title.getTextureRegion("button-retry-normal"),
                Assets.title.getTextureRegion("button-retry-press")) {
            @Override
            public void onClick(float tX, float tY) {
                AVSound.getSoundPlayer().playSound(6);

                // Taking the interstitial path skips navigation for this tap; the flag is already
                // false, so the next tap navigates.
                if (showInter) {
                    showInter = false;

                    m_Game.getBase().getInterstitialManager().show();

                } else {

                    if (randLev == null) {
                        m_Game.setScreen(new GameScreen(m_Game));
                    } else {

                        m_Game.setScreen(new GameScreen(m_Game, randLev));

                    }
                }

            }
        };

        // Settings.mode is read once here, so the button's target is fixed for the life of the
        // screen.
        if (Settings.mode == Level.MODE.RANDOM) {

            menuBtn = new BaseButton(Assets.title.getTextureRegion("button-mainmenu-normal"),
                    Assets.title.getTextureRegion("button-mainmenu-press")) {
                @Override
                public void onClick(float tX, float tY) {
                    if (showInter) {
                        showInter = false;

                        m_Game.getBase().getInterstitialManager().show();

                    } else {

                        m_Game.setScreen(new TitleScreen(m_Game));
                    }
                }
            };
        } else {

            menuBtn = new BaseButton(Assets.title.getTextureRegion("button-levelselect-normal"),
                    Assets.title.getTextureRegion("button-levelselect-press")) {
                @Override
                public void onClick(float tX, float tY) {
                    if (showInter) {
                        showInter = false;

                        m_Game.getBase().getInterstitialManager().show();

                    } else {

                        m_Game.setScreen(new MissionScreen(m_Game));
                    }
                }
            };

        }

        // Overwritten below once menuBtn is placed; only the y here survives.
        retryBtn.setPosition(AVGame.getScreenWidth() / 2 - retryBtn.getWidth() - 5, -AVGame.getScreenHeight() / 2 + adTop);

        AVSprite title = new AVSprite(Assets.title2.getTextureRegion("title-levelfailed"));
        AVSprite window = new AVSprite(Assets.title2.getTextureRegion("panel-levelfailed"));

        // The window has not been positioned yet, so this x is the window's initial x.
        menuBtn.setPosition(window.getX(), -AVGame.getScreenHeight() / 2 + adTop);

        // Retry starts 5 units inside menu's right edge.
        retryBtn.setPosition(menuBtn.getX() + menuBtn.getWidth() - 5, -AVGame.getScreenHeight() / 2 + adTop);
        // The panel is right-aligned with a 10 margin, and its bottom sits 45 above the top of the
        // retry button.
        window.setPosition(AVGame.getScreenWidth() / 2 - window.getWidth() - 10, retryBtn.getY() + retryBtn.getHeight() + 45);

        // With retry placed as above, this test holds, and menu moves 5 left so the buttons meet.
        // For example, menu at x 100 and width 200 puts retry at 295; 300 > 295, so menu moves to
        // 95 and its right edge lands on 295.
        if (menuBtn.getX() + menuBtn.getWidth() > retryBtn.getX()) {
            menuBtn.setPosition(retryBtn.getX() - menuBtn.getWidth(), menuBtn.getY());
        }

        m_Scene.addChild(retryBtn);
        m_Scene.addChild(menuBtn);
        m_Scene.addChild(window);
        m_Scene.addChild(title);



        // Centres the title over the panel, 10 below the top of the screen.
        title.setPosition(window.getX() + window.getWidth() / 2 - title.getWidth() / 2, AVGame.getScreenHeight() / 2 - title.getHeight() - 10);

        suit = new RadSuit() {
            @Override
            public void onClick(float tX, float tY) {
                m_Game.setScreen(new StoreScreen(m_Game));
            }
        };

        m_Scene.addChild(suit);
        suit.setScale(0.6f, 0.6f);

        suit.setPosition(AVGame.getScreenWidth() / 2 - suit.getWidth() - 5, AVGame.getScreenHeight() / 2 - suit.getHeight() - 5);


        // Each button pops in, scaling from 0 to 1.2 and then settling at 1.0.
        makeStartTransition(menuBtn);
        makeStartTransition(retryBtn);

        addTouchable(suit);
        addTouchable(retryBtn);
        addTouchable(menuBtn);

        // The slot name is "Slot" followed by this counter.
        int val = Settings.advertSlot;

        Slot slot = DynamicAdLoader.getSlot("Slot" + val);

        // fall back to the first slot when the current one does not exist
        if (slot == null) {
            Settings.advertSlot = 1;

            slot = DynamicAdLoader.getSlot("Slot" + Settings.advertSlot);

        }

        // If even slot 1 is missing, or building the advert throws, advert stays null and no
        // advert is shown.
        if (slot != null) {
            try {
                advert = new AVAdvert(slot, m_Game);
                // Anchors the advert at the bottom-left corner of the centred coordinate space.
                advert.setPosition(-AVGame.getScreenWidth() / 2, -AVGame.getScreenHeight() / 2);
                m_Scene.addChild(advert);
                addTouchable(advert);
            } catch (Exception e) {

            }
        }

        // Incremented whether or not a slot loaded, so the next failure tries the next slot; after
        // the fallback it becomes 2.
        Settings.advertSlot++;

        shows++;

        showInter = false;

        // interstitial on the 2nd, 8th and 15th failure
        if (shows == 2
                || shows == 8
                || shows == 15

                ) {

            showInter = true;

        }


    }

    /**
     * The queue runs the two steps in order: 0.1 s up to 1.2 and then 0.05 s down to 1.0, 0.15 s
     * in all.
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

        // The banner height is read again every frame, so both buttons follow the banner if its
        // reported height changes; their x stays where the constructor put it.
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
     * Hardware back always goes to level select, even in random mode, where the menu button goes
     * to the title.
     */
    @Override
    public void backPressed() {
        m_Game.setScreen(new MissionScreen(m_Game));
    }

}
