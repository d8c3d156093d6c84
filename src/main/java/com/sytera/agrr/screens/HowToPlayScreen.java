/*
 * Shows a fixed instructions screen with a background, the how-to-play panel and title, a back
 * button, a play button and a suit icon, and shows a banner advert at the bottom right. The back
 * and play buttons sit at the bottom corners, raised by the advert's height so they stay clear of
 * it, and each plays a two-step scale-in transition when the screen opens. Only the back button,
 * the play button and the suit are registered with `addTouchable`, and each changes the screen in
 * its `onClick`: back goes to `TitleScreen`, while play and the suit go to `StoreScreen`, the suit
 * passing `true` as well. The device back key also returns to the title screen.
 */
package com.sytera.agrr.screens;

import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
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
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class HowToPlayScreen extends AVScreen {

    private final BaseButton backBtn;
    private final BaseButton playBtn;
    private Entity startBtn;

    private final RadSuit suit;

    private final Vector3 touchPoint;
    private boolean touching = false;


    public HowToPlayScreen(AVGame game) {
        super(game);


        game.getBase().getAnalyticsManager().sendScreenView("how to play");


        game.getBase().getBannerManager().showAdvert();
        game.getBase().getBannerManager().moveAdvertHorizontally(BannerControl.Gravity_Horizontal.RIGHT);
        game.getBase().getBannerManager().moveAdvertVertically(BannerControl.Gravity_Vertical.BASE);

        // set up the background
        m_Renderer = new BackgroundRenderer(Assets.title.getTextureRegion("mainMenuBackground"));

        touchPoint = new Vector3();


        // back button
        backBtn = new BaseButton(Assets.title.getTextureRegion("button-back-normal"), Assets.title.getTextureRegion("button-back-press")) {

            @Override
            public void onClick(float tX, float tY) {
                AVSound.getSoundPlayer().playSound(6);
                HowToPlayScreen.this.m_Game.setScreen(new TitleScreen(HowToPlayScreen.this.m_Game));


            }

        };
        // Bottom-left corner: 5 units in from the left edge, with its bottom edge at the top of
        // the advert.
        backBtn.setPosition(-AVGame.getScreenWidth() / 2 + 5, -AVGame.getScreenHeight() / 2 + game.getBase().getBannerManager().getAdvertHeight());
        m_Scene.addChild(backBtn);


        final AVSprite window = new AVSprite(Assets.title2.getTextureRegion("panel-howtoplay"));
        // Centres the panel on the screen origin.
        window.setPosition(-window.getWidth() / 2, -window.getHeight() / 2);
        m_Scene.addChild(window);



        final AVSprite title = new AVSprite(Assets.title2.getTextureRegion("title-howtoplay"));
        // Centred horizontally, 10 units below the top edge.
        title.setPosition(-title.getWidth() / 2f, AVGame.getScreenHeight() / 2 - title.getHeight() - 10);
        m_Scene.addChild(title);


        suit = new RadSuit() {

            @Override
            public void onClick(float tX, float tY) {
                HowToPlayScreen.this.m_Game.setScreen(new StoreScreen(HowToPlayScreen.this.m_Game,true));

            }

        };

        // Top-left corner, inset 5 units from both edges.
        suit.setPosition(-AVGame.getScreenWidth() / 2 + 5, AVGame.getScreenHeight() / 2 - suit.getHeight() - 5);


        m_Scene.addChild(suit);

        playBtn = new BaseButton(Assets.title.getTextureRegion("button-playsml-normal"), Assets.title.getTextureRegion("button-playsml-press")) {

            @Override
            public void onClick(float tX, float tY) {
                AVSound.getSoundPlayer().playSound(6);
                HowToPlayScreen.this.m_Game.setScreen(new StoreScreen(HowToPlayScreen.this.m_Game));

            }

        };

        // Bottom-right corner, mirroring the back button's offsets.
        playBtn.setPosition(AVGame.getScreenWidth()/2-playBtn.getWidth()-5, -AVGame.getScreenHeight() / 2 + game.getBase().getBannerManager().getAdvertHeight());


        m_Scene.addChild(playBtn);
        makeStartTransition(playBtn);
        makeStartTransition(backBtn);
        addTouchable(backBtn);
        addTouchable(playBtn);
        addTouchable(suit);


    }

    /**
     * Queues two scale transitions that run one after the other: from 0 up to 1.2 over 0.1 s, then
     * back down to 1 over 0.05 s, so the button pops in over 0.15 s and ends at normal size.
     */
    private void makeStartTransition(Entity btn) {
        final ScaleTransition t1 = new ScaleTransition(btn);
        t1.setStart(0, 0);
        t1.setEnd(1.2f, 1.2f);
        t1.setDuration(0.1f);

        final ScaleTransition t2 = new ScaleTransition(btn);
        t2.setStart(1.2f, 1.2f);
        t2.setEnd(1f, 1f);
        t2.setDuration(0.05f);


        final ArrayList<Transition> stack = new ArrayList<Transition>();
        stack.add(t1);
        stack.add(t2);

        final TransitionQueue queue = new TransitionQueue(stack);
        addTransition(queue);
    }

    @Override
    public void update(float deltaTime) {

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
        // Returns to the title screen without the click sound that the back button plays.
        m_Game.setScreen(new TitleScreen(m_Game));
    }
}
