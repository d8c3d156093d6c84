/*
 * Builds the title menu: a background, a logo and seven buttons laid out in one row near the
 * bottom, plus a corner shortcut to the store, each flying or popping in with short transitions.
 * Every button's click handler switches screens or calls a platform service. The constructor then
 * rotates through numbered fullscreen ad slots kept in Settings. If an advert is shown, only the
 * advert and its close button receive touches until the close button hands touch back to the menu;
 * otherwise the menu is touchable at once.
 */
package com.sytera.agrr.screens;

import com.sytera.ads.AVFullScreenAdvert;
import com.sytera.ads.DynamicAdLoader;
import com.sytera.ads.Slot;
import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.agrr.menu.RadSuit;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.BannerControl;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.animation.Animator;
import com.sytera.scene.buttons.BaseButton;
import com.sytera.scene.renderer.BackgroundRenderer;
import com.sytera.scene.text.AVTextObject;
import com.sytera.scene.transitions.MoveTransition;
import com.sytera.scene.transitions.ScaleTransition;
import com.sytera.scene.transitions.Transition;
import com.sytera.scene.transitions.TransitionQueue;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class TitleScreen extends AVScreen {
    private Entity startBtn;
    private boolean touching = false;
    private final BaseButton settingsBtn;
    private final BaseButton tutBtn;
    private final BaseButton playBtn;
    private final BaseButton modeBtn;
    private final BaseButton moreBtn;
    private final BaseButton achBtn;
    private final BaseButton scoreBtn;

    private final Vector3 touchPoint;
    private final RadSuit suit;

    /**
     * Passed into the advert, whose click handler removes that advert and re-registers every menu
     * control, so it must be created before the advert.
     */
    private BaseButton closeButton;
    private AVFullScreenAdvert advert;

    public TitleScreen(final AVGame game) {
        super(game);

        m_Renderer = new BackgroundRenderer(
                Assets.title.getTextureRegion("mainMenuBackground"));


        game.getBase().getAnalyticsManager().sendScreenView("title");


        // Animator.m_Paused is a static flag shared across screens, so it is cleared here to let
        // this screen's animations run whatever state an earlier screen left it in.
        Animator.m_Paused = false;


        game.getBase().getBannerManager().showAdvert();

        game.getBase().getBannerManager().moveAdvertHorizontally(BannerControl.Gravity_Horizontal.CENTER);
        game.getBase().getBannerManager().moveAdvertVertically(BannerControl.Gravity_Vertical.BASE);

        AVSprite logo = new AVSprite(Assets.title.getTextureRegion("logo"));
        // Coordinates are measured from the screen centre, so this places the logo's corner 20
        // units in from the top-right corner; the move transition below ends at this same point.
        logo.setPosition((AVGame.getScreenWidth() / 2 - logo.getWidth()) - 20, (AVGame.getScreenHeight() / 2 - logo.getHeight()) - 20);

        m_Scene.addChild(logo);

        // Starts the logo at the top-right screen corner and slides it to its resting place while
        // the scale transition below grows it from half to full size, both over 0.3 seconds.
        MoveTransition m = new MoveTransition(logo);
        m.setStart(AVGame.getScreenWidth() / 2, AVGame.getScreenHeight() / 2);
        m.setEnd((AVGame.getScreenWidth() / 2 - logo.getWidth()) - 20, (AVGame.getScreenHeight() / 2 - logo.getHeight()) - 20);
        m.setLooping(false);
        m.setDuration(0.3f);
        addTransition(m);

        ScaleTransition s = new ScaleTransition(logo);
        s.setStart(0.5f, 0.5f);
        s.setEnd(1.0f, 1.0f);
        s.setDuration(0.3f);
        s.setLooping(false);
        addTransition(s);

        // Vertical offset of the button row above the bottom edge; the play button's y becomes
        // -H/2 + 90, and every other button is centred on its midline.
        int adTop = 90;
        System.out.println("adTop = " + adTop);

        settingsBtn = new BaseButton(
                Assets.title.getTextureRegion("button-setting-normal"),
                Assets.title.getTextureRegion("button-setting-press")) {
            @Override
            public void onClick(final float tX, final float tY) {
                AVSound.getSoundPlayer().playSound(6);
                // Plays sound 6, the same sound used by the help and play buttons, before leaving
                // the screen.
                m_Game.setScreen(new SettingsScreen(m_Game));
            }
        };
        tutBtn = new BaseButton(
                Assets.title.getTextureRegion("button-help-normal"),
                Assets.title.getTextureRegion("button-help-press")) {
            @Override
            public void onClick(final float tX, final float tY) {
                AVSound.getSoundPlayer().playSound(6);
                m_Game.setScreen(new HowToPlayScreen(m_Game));
            }
        };
        playBtn = new BaseButton(
                Assets.title.getTextureRegion("button-playbig-normal"),
                Assets.title.getTextureRegion("button-playbig-press")) {
            @Override
            public void onClick(final float tX, final float tY) {
                AVSound.getSoundPlayer().playSound(6);
                // Opens the store without the extra flag that the suit's handler passes.
                m_Game.setScreen(new StoreScreen(m_Game));
            }

        };

        modeBtn = new BaseButton(
                Assets.title.getTextureRegion("button-gamemode-normal"),
                Assets.title.getTextureRegion("button-gamemode-press")) {
            @Override
            public void onClick(final float tX, final float tY) {
                // Leaves the game for the platform's app market rather than switching screens.
                m_Game.getBase().getNativeControlManager().openMarketToOurGames();

            }
        };

        moreBtn = new BaseButton(
                Assets.title.getTextureRegion("button-store-normal"),
                Assets.title.getTextureRegion("button-store-press")) {
            @Override
            public void onClick(final float tX, final float tY) {
                m_Game.getBase().getNativeControlManager().openLink("http://www.gamestudio.example", "");
            }
        };

        achBtn = new BaseButton(
                Assets.title.getTextureRegion("ach"),
                Assets.title.getTextureRegion("ach-press")) {
            @Override
            public void onClick(final float tX, final float tY) {
                // Shows the service's screen only when signed in; otherwise a click starts sign-in
                // and the user must click again afterwards.
                if (m_Game.getBase().getGooglePlayManager().isSignedIn()) {
                    m_Game.getBase().getGooglePlayManager().showAchievements();
                } else {
                    m_Game.getBase().getGooglePlayManager().signIn();
                }
            }
        };

        scoreBtn = new BaseButton(
                Assets.title.getTextureRegion("lb"),
                Assets.title.getTextureRegion("lb-press")) {
            @Override
            public void onClick(final float tX, final float tY) {
                if (m_Game.getBase().getGooglePlayManager().isSignedIn()) {
                    m_Game.getBase().getGooglePlayManager().showLeaderboards();
                } else {
                    m_Game.getBase().getGooglePlayManager().signIn();
                }
            }
        };

        // Centres the play button horizontally. The other six buttons chain outward from it, each
        // 3 units from its neighbour and vertically centred on it. For example, a 200-wide play
        // button sits at x = -100, and a 60-wide store button then sits at x = -100 - 60 - 3 =
        // -163.
        playBtn.setPosition((-playBtn.getWidth() / 2), (-AVGame.getScreenHeight() / 2) + adTop);
        moreBtn.setPosition(playBtn.getX() - moreBtn.getWidth() - 3, playBtn.getY() + playBtn.getHeight() / 2 - moreBtn.getHeight() / 2);
        tutBtn.setPosition(moreBtn.getX() - tutBtn.getWidth() - 3, playBtn.getY() + playBtn.getHeight() / 2 - tutBtn.getHeight() / 2);
        settingsBtn.setPosition(tutBtn.getX() - settingsBtn.getWidth() - 3, playBtn.getY() + playBtn.getHeight() / 2 - settingsBtn.getHeight() / 2);

        modeBtn.setPosition(playBtn.getX() + playBtn.getWidth() + 3, playBtn.getY() + playBtn.getHeight() / 2 - modeBtn.getHeight() / 2);
        achBtn.setPosition(modeBtn.getX() + modeBtn.getWidth() + 3, playBtn.getY() + playBtn.getHeight() / 2 - achBtn.getHeight() / 2);
        scoreBtn.setPosition(achBtn.getX() + achBtn.getWidth() + 3, playBtn.getY() + playBtn.getHeight() / 2 - scoreBtn.getHeight() / 2);

        m_Scene.addChild(playBtn);
        m_Scene.addChild(tutBtn);
        m_Scene.addChild(settingsBtn);
        m_Scene.addChild(modeBtn);
        m_Scene.addChild(moreBtn);
        m_Scene.addChild(achBtn);
        m_Scene.addChild(scoreBtn);


        touchPoint = new Vector3();

        suit = new RadSuit() {
            @Override
            public void onClick(float tX, float tY) {
                m_Game.setScreen(new StoreScreen(m_Game, true));
            }
        };
        // Pins the suit to the top-left corner with a 5-unit margin.
        suit.setPosition(-AVGame.getScreenWidth() / 2 + 5, (AVGame.getScreenHeight() / 2) - suit.getHeight() - 5);
        m_Scene.addChild(suit);

        // Must run after the button positions are set, because the play button's move transition
        // reads its final x and y as the end point.
        createTransitions();

        // Shows the native version number, prefixed with "g", scaled to 40% and right-aligned
        // along the top edge with a 2-unit margin.
        AVTextObject version = new AVTextObject(Assets.font, "g" + game.getBase().getNativeControlManager().getVersionNumber());
        version.setScale(0.4f, 0.4f);
        version.setPosition((AVGame.getScreenWidth() / 2 - version.getWidth() - 2), (AVGame.getScreenHeight() / 2 - version.getHeight()));
        m_Scene.addChild(version);

        // Slots are looked up by name, such as "fullscreen3" when the counter is 3.
        int val = Settings.fullAdvertSlot;

        Slot slot = DynamicAdLoader.getSlot("fullscreen" + val);

        // Fall back to the first fullscreen slot when the current one does not exist
        if (slot == null){
            System.out.println("RELOOKING FOR SLOT");
            Settings.fullAdvertSlot = 1;
            val = 1;
            slot = DynamicAdLoader.getSlot("fullscreen" + val);
        }

        // The counter advances whether or not a slot was found, so each visit tries the next slot.
        // After a reset to 1 the next visit tries 2. If slot 1 is also missing, no advert is shown
        // this time.
        Settings.fullAdvertSlot++;

        closeButton = new BaseButton(
                Assets.title3.getTextureRegion("closebutton"),
                Assets.title3.getTextureRegion("closebutton")) {
            @Override
            public void onClick(float tX, float tY) {
                // Undoes the advert setup: removes the advert and close button from touch
                // handling, registers all eight menu controls and restores the banner that was
                // hidden when the advert went up.
                m_Scene.removeChild(advert);
                AVScreen.removeTouchable(advert);
                AVScreen.removeTouchable(closeButton);
                AVScreen.addTouchable(playBtn);
                AVScreen.addTouchable(tutBtn);
                AVScreen.addTouchable(settingsBtn);
                AVScreen.addTouchable(modeBtn);
                AVScreen.addTouchable(moreBtn);
                AVScreen.addTouchable(achBtn);
                AVScreen.addTouchable(scoreBtn);
                AVScreen.addTouchable(suit);
                m_Game.getBase().getBannerManager().showAdvert();
            }
        };

        if (slot != null) {
            try {
                // While the advert is up, only it and the close button are registered for touch,
                // so the menu underneath cannot be clicked through it, and the banner is hidden.
                advert = new AVFullScreenAdvert(slot, closeButton, m_Game);
                m_Scene.addChild(advert);
                addTouchable(advert);
                addTouchable(closeButton);
                game.getBase().getBannerManager().hideAdvert();
            }catch (Exception e){
                e.printStackTrace();
                addTouchable(playBtn);
                addTouchable(tutBtn);
                addTouchable(settingsBtn);
                addTouchable(modeBtn);
                addTouchable(moreBtn);
                addTouchable(achBtn);
                addTouchable(scoreBtn);
                addTouchable(suit);
            }
        }else {
            addTouchable(playBtn);
            addTouchable(tutBtn);
            addTouchable(settingsBtn);
            addTouchable(modeBtn);
            addTouchable(moreBtn);
            addTouchable(achBtn);
            addTouchable(scoreBtn);
            addTouchable(suit);
        }
    }

    /**
     * Each of the six side buttons pops in on its own, while the play button slides from the
     * top-right corner to its place in 0.15 seconds.
     */
    private void createTransitions() {
        makeStartTransition(modeBtn);
        makeStartTransition(settingsBtn);
        makeStartTransition(tutBtn);
        makeStartTransition(moreBtn);
        makeStartTransition(achBtn);
        makeStartTransition(scoreBtn);

        MoveTransition move = new MoveTransition(playBtn);
        move.setStart(AVGame.getScreenWidth() / 2, AVGame.getScreenHeight() / 2);
        move.setEnd(playBtn.getX(), playBtn.getY());
        move.setDuration(0.15f);
        addTransition(move);
    }

    /**
     * Queues two scale steps so they run one after another rather than together: 0 to 1.2 over 0.1
     * seconds, then back to 1.0 over 0.05 seconds, giving a brief overshoot. The whole pop lasts
     * 0.15 seconds, matching the play button's slide.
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
        addTransition(queue);
    }

    /**
     * Does no per-frame work of its own.
     */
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

    /**
     * The back key quits through the native layer instead of going to another screen.
     */
    @Override
    public void backPressed() {
        m_Game.getBase().getNativeControlManager().endGame();
    }

}
