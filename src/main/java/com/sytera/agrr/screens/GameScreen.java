/*
 * Runs one play session: it builds a scene under the root entity `main` (the level, HUD, countdown
 * clock and a hidden "SUIT USED" text) and draws it each frame through `GameRenderer`. Each
 * `update` reads touches and keys into jump and slide flags, passes them to `level.update`, and
 * shows the distance or the percentage on the HUD. When the level reports a death or a finish, it
 * waits more than two seconds and then switches screens by mode. While `paused` is set, input
 * drives either a first-run tutorial stop or the pause overlay. Leaving the pause overlay through
 * `togglePause` starts a three-second countdown during which the level is frozen;
 * `Animator.m_Paused` mirrors the overlay's paused state.
 */
package com.sytera.agrr.screens;

import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
import com.sytera.agrr.RadioActiveRunGame;
import com.sytera.agrr.Settings;
import com.sytera.agrr.entities.CountDownClock;
import com.sytera.agrr.entities.HUD;
import com.sytera.agrr.entities.Level;
import com.sytera.agrr.entities.PauseScreen;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.animation.Animator;
import com.sytera.scene.text.AVTextObject;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

public class GameScreen extends AVScreen {

    /**
     * Besides drawing, its camera is used to unproject every touch into scene coordinates before
     * any button hit test.
     */
    private final GameRenderer renderer;

    private final Entity main;
    private final HUD hud;
    private final Entity picLayer;

    private final Level level;

    private final Vector3 touchPoint;

    /**
     * Seconds accumulated since the level first reported a death; the mode's end screen is shown
     * once this passes 2.
     */
    private float deadTime = 0;
    private boolean paused = false;
    private final PauseScreen pauseScreen;

    //touch var
    private boolean pTouched = false;
    /**
     * `pauseTouch` is set when the overlay opens so that the touch still held from opening it is
     * not read as a tap on the overlay; `touching` marks a fresh press on the overlay, which is
     * acted on when it is released.
     */
    private boolean touching, pauseTouch;

    private final CountDownClock countDownClock;
    /**
     * A value of -1 or any value at or below zero means no countdown is running; `togglePause`
     * sets it to 3 on resume.
     */
    private float countDown = -1;

    private final AVTextObject suitTxt;

    /**
     * Keeps the new-best sound to a single play per screen.
     */
    private boolean playedBing = false;

    private AVTextObject infText, distText;

    private float finishTime;

    private boolean firstStop = false;
    private boolean secondStop = false;
    /**
     * Set together with `paused` at a tutorial stop, and cleared only by touching the matching HUD
     * button.
     */
    private boolean jumpStop, slideStop;

    public GameScreen(final AVGame game) {
        super(game);
        analyticScreen();
        resume();

        AVSound.getSoundPlayer().startMusic(0);

        game.getBase().getBannerManager().hideAdvert();

        renderer = new GameRenderer();
        main = new Entity();
        hud = new HUD(this);
        picLayer = new Entity();

        level = new Level(1, Settings.mode, this, hud, game);

        // Places the level's origin at the bottom-left of a screen-centred coordinate space,
        // raised 130 units; for example, an 800x480 screen gives (-400, -110).
        level.setPosition(((-AVGame.getScreenWidth()) / 2), (-AVGame.getScreenHeight() / 2) + 130);


        main.addChild(level);

        touchPoint = new Vector3();

        //last so it is on top
        main.addChild(hud);


        pauseScreen = new PauseScreen();

        // The picture layer is attached to the HUD only in infinite mode; removeAllPictures guards
        // against it being null.
        if (Settings.mode == Level.MODE.INFINITE) {
            setUpInfinite();
        }

        countDownClock = new CountDownClock();
        main.addChild(countDownClock);


        suitTxt = new AVTextObject(Assets.font, "SUIT USED");
        // Centres the text horizontally, 50 units above the screen centre; it starts hidden, and
        // `level.update` receives it.
        suitTxt.setPosition(-suitTxt.getWidth() / 2f, 50);
        main.addChild(suitTxt);
        suitTxt.visible = false;

    }


    /**
     * Builds the same scene as the other constructor, but passes `lev` to `Level` as well.
     */
    public GameScreen(final AVGame game, String lev) {
        super(game);
        analyticScreen();
        resume();

        AVSound.getSoundPlayer().startMusic(0);

        game.getBase().getBannerManager().hideAdvert();

        renderer = new GameRenderer();
        main = new Entity();
        hud = new HUD(this);
        picLayer = new Entity();

        level = new Level(1, Settings.mode, lev, this, hud, game);

        level.setPosition(((-AVGame.getScreenWidth()) / 2), (-AVGame.getScreenHeight() / 2) + 130);


        main.addChild(level);

        touchPoint = new Vector3();

        //last so it is on top
        main.addChild(hud);


        pauseScreen = new PauseScreen();

        if (Settings.mode == Level.MODE.INFINITE) {
            setUpInfinite();
        }

        countDownClock = new CountDownClock();
        main.addChild(countDownClock);


        suitTxt = new AVTextObject(Assets.font, "SUIT USED");
        suitTxt.setPosition(-suitTxt.getWidth() / 2f, 50);
        main.addChild(suitTxt);
        suitTxt.visible = false;

    }

    private void analyticScreen() {
        // A mode with no case here sends nothing; only MISSION also sends an event.
        switch (Settings.mode) {
            case INFINITE:
                m_Game.getBase().getAnalyticsManager().sendScreenView("playinfinite");
                break;
            case MISSION:
                m_Game.getBase().getAnalyticsManager().sendScreenView("playmission");
                // The level number is sent with the mission event.
                m_Game.getBase().getAnalyticsManager().trackEvent("play mission", Settings.level + "", "", 0L);
                break;
            case RANDOM:
                m_Game.getBase().getAnalyticsManager().sendScreenView("playrandom");
                break;
            default:
                break;
        }


    }

    private void setUpInfinite() {
        hud.addChild(picLayer);
    }

    private void displayPicture(Texture t) {
        AVSprite sp = new AVSprite(t);

        hud.displayPlayerImage(sp);

    }

    private void removeAllPictures() {
        if (picLayer != null) {
            picLayer.removeAllChildren();
        }
    }

    private void updateInfinite() {
        // track best
        if (Settings.bestInfinite != 0) {
            if (level.getDistance() > Settings.bestInfinite) {
                if (!playedBing) {
                    AVSound.getSoundPlayer().playSound(7);
                    playedBing = true;
                }


            }
        }
    }

    @Override
    public void update(float deltaTime) {
        // clamp large deltas, e.g. after a hang
        if (deltaTime > 0.1f)
            deltaTime = 0.1f;

        // The HUD is updated even while the game is paused.
        hud.update(deltaTime);
        if (!paused) {
            // During the countdown only the clock advances: the level, the input and the end
            // checks are all skipped. After a resume from 3, play restarts once about three
            // seconds of frames have passed. A death stops the countdown at once.
            if (countDown > 0 && !level.isGranDead()) {
                countDown -= deltaTime;
                countDownClock.setTime(countDown);
            } else {
                if (Settings.mode == Level.MODE.INFINITE) {
                    updateInfinite();
                    // On a first run, play pauses once past distance 21 to show the jump tutorial
                    // and once past 36 to show the slide tutorial; after the second stop,
                    // `firstRun` is cleared so neither stop happens again.
                    if (Settings.firstRun && !firstStop && level.getDistance() > 21f) {
                        firstStop = true;
                        jumpStop = true;
                        paused = true;
                        hud.showTut1();
                    } else if (Settings.firstRun && !secondStop && level.getDistance() > 36f) {
                        secondStop = true;
                        slideStop = true;
                        paused = true;
                        hud.showTut2();
                        Settings.firstRun = false;
                    }


                }
                boolean slide = false;
                boolean jump = false;

                boolean touched = false;

                // Polls pointers 0 to 4. Each pointer is tested against the slide button first, so
                // a pointer inside it never also counts as a jump.
                for (int i = 0; i < 5; i++) {


                    if (Gdx.input.isTouched(i)) {
                        touched = true;
                        renderer.cam.unproject(touchPoint.set(Gdx.input.getX(i), Gdx.input.getY(i), 0));

                        if (hud.getSlideBtn().contains(touchPoint.x, touchPoint.y) && !slide) {
                            slide = true;
                        } else if (hud.getJumpBtn().contains(touchPoint.x, touchPoint.y) && !jump) {
                            jump = true;
                        }

                        // `pTouched` blocks a toggle while it is set; it is cleared only on a
                        // frame with no touch at all.
                        if (hud.getPauseBtn().contains(touchPoint.x, touchPoint.y) && !pTouched)
                            togglePause();
                    }
                }
                if (!touched)
                    pTouched = false;

                if (!jump) {
                    // The returned value is discarded; a point at (-100, -100) is passed for a
                    // button that no pointer is pressing this frame.
                    hud.getJumpBtn().contains(-100, -100);
                }
                if (!slide) {
                    hud.getSlideBtn().contains(-100, -100);
                }

                // On desktop, UP jumps, or else DOWN slides. On other devices, any D-pad direction
                // slides, the listed buttons jump, and Start opens the pause overlay.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (Gdx.input.isKeyPressed(Input.Keys.UP))
                        jump = true;
                    else if (Gdx.input.isKeyPressed(Input.Keys.DOWN))
                        slide = true;
                } else {
                    if (Gdx.input.isKeyPressed(Input.Keys.DPAD_LEFT) || Gdx.input.isKeyPressed(Input.Keys.DPAD_UP) || Gdx.input.isKeyPressed(Input.Keys.DPAD_RIGHT) || Gdx.input.isKeyPressed(Input.Keys.DPAD_DOWN)) {
                        slide = true;
                    }
                    // The gamepad X, Y and circle buttons are extra jump keys alongside DPAD_CENTER
                    // on non-desktop devices.
                    if (Gdx.input.isKeyPressed(Input.Keys.BUTTON_X) || Gdx.input.isKeyPressed(Input.Keys.BUTTON_Y) || Gdx.input.isKeyPressed(Input.Keys.BUTTON_CIRCLE) || Gdx.input.isKeyPressed(Input.Keys.DPAD_CENTER)) {
                        jump = true;
                    }

                    if (Gdx.input.isKeyPressed(Input.Keys.BUTTON_START) && !paused) {
                        togglePause();
                    }

                }
                float dist = level.getDistance();
                // The clamp applies only to the infinite-mode distance display; the percentage is
                // computed from `level.getDistance()` directly.
                if (dist > level.getTotalDistance()) {
                    dist = level.getTotalDistance();
                }
                if (Settings.mode == Level.MODE.INFINITE) {
                    hud.setDistance(dist);
                } else {
                    hud.setPercentage(level.getDistance() / level.getTotalDistance() * 100f);
                }


                // The level is still updated after a death or a finish, so it keeps animating
                // during the two-second wait.
                level.update(deltaTime, jump, slide, this, suitTxt);

                if (level.isGranDead()) {
                    deadTime += deltaTime;
                    if (deadTime > 2) {
                        if (Settings.mode == Level.MODE.INFINITE) {
                            if (level.getDistance() > Settings.bestInfinite) {
                                // The best is stored truncated to an int; for example, 57.9 is
                                // stored as 57.
                                Settings.bestInfinite = (int) level.getDistance();
                            }
                            AVSound.getSoundPlayer().startMusic(1);
                            m_Game.setScreen(new InfinityOverScreen(m_Game, level.getDistance()));
                            postAnalyticDistance(level.getDistance());
                            if (m_Game instanceof RadioActiveRunGame) {
                                ((RadioActiveRunGame) m_Game).checkAchievements();
                            }
                        } else if (Settings.mode == Level.MODE.RANDOM) {
                            AVSound.getSoundPlayer().startMusic(1);
                            m_Game.setScreen(new LevelFailedScreen(m_Game, level.getLevelString()));
                            if (m_Game instanceof RadioActiveRunGame) {
                                ((RadioActiveRunGame) m_Game).checkAchievements();
                            }
                        } else {
                            AVSound.getSoundPlayer().startMusic(1);
                            m_Game.setScreen(new LevelFailedScreen(m_Game));
                            if (m_Game instanceof RadioActiveRunGame) {
                                ((RadioActiveRunGame) m_Game).checkAchievements();
                            }
                        }
                    }
                } else if (level.getFinished() && Settings.mode != Level.MODE.INFINITE) {
                    finishTime += deltaTime;
                    if (finishTime > 2) {
                        AVSound.getSoundPlayer().startMusic(1);

                        // `Settings.level` is 1-based, so level 1 marks index 0.
                        Settings.completed[Settings.level - 1] = true;

                        if (Settings.mode == Level.MODE.RANDOM) {
                            // Any exception from the sign-in check or the unlock call is caught
                            // and ignored, so the completion screen is still shown.
                            try {
                                if (m_Game.getBase().getGooglePlayManager().isSignedIn()) {
                                    m_Game.getBase().getGooglePlayManager().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
                                }
                            } catch (Exception e) {

                            }

                        }


                        m_Game.setScreen(new LevelCompleteScreen(m_Game));
                        if (m_Game instanceof RadioActiveRunGame) {
                            ((RadioActiveRunGame) m_Game).checkAchievements();
                        }
                    }
                }
            }


        } else {
            // paused
            if (jumpStop) {
                if (Gdx.input.isTouched()) {
                    renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                    if (hud.getJumpBtn().contains(touchPoint.x, touchPoint.y)) {
                        jumpStop = false;
                        paused = false;
                        hud.removeTut();
                    }
                }
            } else if (slideStop) {
                if (Gdx.input.isTouched()) {
                    renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                    if (hud.getSlideBtn().contains(touchPoint.x, touchPoint.y)) {
                        slideStop = false;
                        paused = false;
                        hud.removeTut();
                    }
                }
            } else {
                // The overlay acts on release. `touchPoint` still holds the last unprojected
                // position, so the release is judged by where the finger was on its last held
                // frame.
                if (Gdx.input.isTouched()) {
                    renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                    if (!pauseTouch) {
                        touching = true;
                    }
                    // The result is discarded here; the hit test that decides what happens is made
                    // on release.
                    pauseScreen.getBtn().contains(touchPoint.x, touchPoint.y);

                } else {
                    pauseTouch = false;
                    if (touching) {
                        // A release on the overlay button unpauses the animator and returns to the
                        // title screen. A release anywhere else resumes play.
                        if (pauseScreen.getBtn().contains(touchPoint.x, touchPoint.y)) {
                            Animator.m_Paused = false;
                            removeAllPictures();
                            AVSound.getSoundPlayer().startMusic(1);

                            m_Game.setScreen(new TitleScreen(m_Game));
                        } else {
                            togglePause();
                            // Keeps the pause button from toggling again until the input loop has
                            // seen a frame with no touch.
                            pTouched = true;
                        }
                        touching = false;
                    }
                }

            }
        }


    }

    /**
     * Buckets the final distance into an analytics label: steps of 20 below 200, steps of 50 below
     * 1000, then 1500, 2000 and "2000+". For example, 57 gives "60" and exactly 200 gives "250".
     * The value sent is `d` truncated to a long.
     */
    private void postAnalyticDistance(float d) {
        String action;
        if (d < 20) {
            action = "20";
        } else if (d < 40) {
            action = "40";
        } else if (d < 60) {
            action = "60";
        } else if (d < 80) {
            action = "80";
        } else if (d < 100) {
            action = "100";

        } else if (d < 120) {
            action = "120";
        } else if (d < 140) {
            action = "140";
        } else if (d < 160) {
            action = "160";
        } else if (d < 180) {
            action = "180";
        } else if (d < 200) {
            action = "200";
        } else if (d < 250) {
            action = "250";
        } else if (d < 300) {
            action = "300";
        } else if (d < 350) {
            action = "350";
        } else if (d < 400) {
            action = "400";
        } else if (d < 450) {
            action = "450";
        } else if (d < 500) {
            action = "500";
        } else if (d < 550) {
            action = "550";
        } else if (d < 600) {
            action = "600";
        } else if (d < 650) {
            action = "650";
        } else if (d < 700) {
            action = "700";
        } else if (d < 750) {
            action = "750";
        } else if (d < 800) {
            action = "800";
        } else if (d < 850) {
            action = "850";
        } else if (d < 900) {
            action = "900";
        } else if (d < 950) {
            action = "950";
        } else if (d < 1000) {
            action = "1000";
        } else if (d < 1500) {
            action = "1500";
        } else if (d < 2000) {
            action = "2000";
        } else {
            action = "2000+";
        }

        m_Game.getBase().getAnalyticsManager().trackEvent("infinitydistance", action, "", (long) d);

    }

    private void togglePause() {
        // The shared `Animator.m_Paused` flag follows the overlay state.
        paused = !paused;
        Animator.m_Paused = paused;
        if (paused) {
            pauseTouch = true;
            main.addChild(pauseScreen);
        } else {
            countDown = 3;
            main.removeChild(pauseScreen);
        }
    }

    @Override
    public void present(float deltaTime) {
        // Draws the whole scene tree and also passes the level's `getGran()` entity to the
        // renderer.
        renderer.render(main, level.getGran());
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        renderer.dispose();
    }

    @Override
    public void backPressed() {
        if (!paused) {
            togglePause();
        }
    }

}
