/*
 * Lets the player set music and effects volume with two sliders, and holds a back button and a
 * privacy button. update polls Gdx.input. The first held frame picks which element owns the touch,
 * and every held frame copies changed slider values into the static Settings fields and the sound
 * player at once. On release, the back button returns to the title and the privacy button opens
 * the privacy page, each only if it owns the touch and the release lands on it.
 */
package com.sytera.agrr.screens;

import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.agrr.menu.SettingsSlider;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.BaseButton;
import com.sytera.scene.renderer.BackgroundRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class SettingsScreen extends AVScreen {

    private final BackgroundRenderer renderer;
    private final Entity main;
    private final Vector3 touchPoint;
    private final SettingsSlider musicSlider;
    private final SettingsSlider sfxSlider;
    private final BaseButton backBtn;
    /**
     * Owner of the current touch; it stays null if the press began on no control.
     */
    private Entity startTouch;
    /**
     * True while a touch is held, so the release branch runs once per touch.
     */
    private boolean touching;

    private final BaseButton privacyBtn;

    public SettingsScreen(AVGame game) {
        super(game);

        game.getBase().getAnalyticsManager().sendScreenView("settings");


        touchPoint = new Vector3();

        renderer = new BackgroundRenderer(
                Assets.title.getTextureRegion("mainMenuBackground"));

        main = new Entity();

        AVSprite frame = new AVSprite(
                Assets.title3.getTextureRegion("Frame"));
        // Bottom-right corner with a 20 margin.
        frame.setPosition(AVGame.getScreenWidth() / 2 - 20
                - frame.getWidth(), -AVGame.getScreenHeight() / 2 + 20);
        main.addChild(frame);

        AVSprite title = new AVSprite(Assets.title3.getTextureRegion("Settings"));
        // The title is centred over the frame, with its vertical middle 10 below the frame's top
        // edge.
        title.setPosition(frame.getX()  + frame.getWidth()/2 - title.getWidth()/2, frame.getY() + frame.getHeight() - title.getHeight()/2 - 10);

        main.addChild(title);



        AVSprite music = new AVSprite(Assets.title3.getTextureRegion("Music"));
        main.addChild(music);
        // The label rows sit 330 and 260 above the frame's bottom; both sliders start 180 right of
        // the music label.
        music.setPosition(frame.getX()+20, frame.getY() + 330);


        AVSprite sfx = new AVSprite(Assets.title3.getTextureRegion("SFX Volume"));
        sfx.setPosition(frame.getX()+20, frame.getY() + 260);
        main.addChild(sfx);

        // Sliders start from the stored volumes, so the sync below does nothing until one is
        // dragged.
        musicSlider = new SettingsSlider(Settings.musicVol);
        musicSlider.setPosition(music.getX() + 180, music.getY());

        sfxSlider = new SettingsSlider(Settings.sfxVol);
        sfxSlider.setPosition(musicSlider.getX(), sfx.getY());

        main.addChild(musicSlider);
        main.addChild(sfxSlider);

        backBtn = new BaseButton(Assets.title.getTextureRegion("button-back-normal"),
                Assets.title.getTextureRegion("button-back-press"));

        backBtn.setPosition(-AVGame.getScreenWidth() / 2 + 5, -AVGame.getScreenHeight() / 2 + game.getBase().getBannerManager().getAdvertHeight());

        main.addChild(backBtn);


        // The same region serves as normal and pressed image, so the button looks the same when
        // held.
        privacyBtn = new BaseButton(Assets.title2.getTextureRegion("Privacy"),Assets.title2.getTextureRegion("Privacy")) {
            @Override
            public void onClick(float tX, float tY) {
                AVSound.getSoundPlayer().playSound(6);

                m_Game.setScreen(new SettingsScreen(m_Game));
            }
        };

        // Placed right of the back button with a 5 gap, sharing its baseline.
        privacyBtn.setPosition(backBtn.getX()+backBtn.getWidth()+5, backBtn.getY());

        main.addChild(privacyBtn);

    }

    @Override
    public void update(float deltaTime) {

        if (Gdx.input.isTouched()) {

            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));


            // When controls overlap, the order here gives priority: music, effects, back, then
            // privacy.
            if (startTouch == null) {

                if (musicSlider.contains(touchPoint.x, touchPoint.y)) {

                    startTouch = musicSlider;

                } else if (sfxSlider.contains(touchPoint.x, touchPoint.y)) {

                    startTouch = sfxSlider;
                } else if (backBtn.contains(touchPoint.x, touchPoint.y)) {

                    startTouch = backBtn;

                } else if (privacyBtn.contains(touchPoint.x, touchPoint.y)) {

                    startTouch = privacyBtn;

                }

            }

            if (startTouch == musicSlider) {

                musicSlider.contains(touchPoint.x, touchPoint.y);

            } else if (startTouch == sfxSlider) {

                sfxSlider.contains(touchPoint.x, touchPoint.y);
            }else if (startTouch == backBtn){
                backBtn.contains(touchPoint.x, touchPoint.y);
            }

            // This runs on every held frame whatever owns the touch; the comparison means the
            // player is only called when a value actually changes.
            if (Settings.musicVol != musicSlider.getVal()) {
                Settings.musicVol = musicSlider.getVal();
                AVSound.getSoundPlayer().setMusicVolume(Settings.musicVol);
            }
            if (Settings.sfxVol != sfxSlider.getVal()) {
                Settings.sfxVol = sfxSlider.getVal();
                AVSound.getSoundPlayer().setSfxVolume(Settings.sfxVol);
            }
            touching = true;

        } else if (touching) {
            touching = false;

            // Release acts only for the button that owns the touch and only where it still is.
            if(startTouch == backBtn && backBtn.contains(touchPoint.x, touchPoint.y)){
                AVSound.getSoundPlayer().playSound(6);

                Settings.sfxVol = sfxSlider.getVal();
                Settings.musicVol = musicSlider.getVal();


                m_Game.setScreen(new TitleScreen(m_Game));
            }else if (startTouch == privacyBtn && privacyBtn.contains(touchPoint.x, touchPoint.y)){
                // Opens the page through the native link handler, passing an empty second
                // argument.
                m_Game.getBase().getNativeControlManager().openLink("http://www.studio.example/privacy.php", "");

            }

            // Cleared so the next press picks its owner afresh.
            startTouch = null;
        }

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
        // The volumes are not copied again here; they were already stored while the sliders were
        // dragged.
        m_Game.setScreen(new TitleScreen(m_Game));
    }

}
