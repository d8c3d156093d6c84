/*
 * Builds and drives the player character of an endless runner. The constructor turns
 * Settings.currentOutfit into a name fragment, loads run, jump, slide and exit-slide frames from
 * one of two texture atlases, and shows the run animation as the only visible child. The caller
 * invokes update once per frame with the jump and slide inputs. It moves the character right,
 * moves it vertically, changes state and animation, then tests the hit box against the shared
 * obstacle list. On a hit, either a radiation suit absorbs it (particle burst, text flash,
 * Settings.radiationSuits decremented) or the character dies and tumbles off with a spinning dead
 * frame.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.math.Rectangle;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.scene.text.AVTextObject;
import com.sytera.scene.transitions.CodeOnEndOfTransition;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.TintTransition;
import com.sytera.texture.AVTextureRegion;
import com.sytera.texture.TextureManager;

import java.util.ArrayList;

public class Gran extends Entity {

    /**
     * Horizontal speed in pixels per second. After death the body drifts at a third of it.
     */
    public static final float SPEED = 630;
    /**
     * Height of the floor. Any fall below it is clamped back here and counts as a landing.
     */
    private static final float GROUND_Y = 16;
    /**
     * Has two scales. While alive and airborne, it is multiplied by 1.8 * 60 per second, so 4
     * gives 432 px/s. While dead, it is used directly as px/s, starting at 400 and losing 800
     * every second.
     */
    private float ySpeed = 0;
    /**
     * Seconds spent in JUMPING, reset to 0 on landing. It tapers the jump impulse, so holding jump
     * after landing starts a fresh full jump.
     */
    private float jumpTime = 0;
    /**
     * Denominator of the jump taper. The impulse itself is applied only while jumpTime is under
     * 0.4 s.
     */
    private static final float MAX_JUMP_TIME = 0.5f;
    private static final float JUMP_POWER_MULTIPLIER = 0.8f;
    private static final float MIN_VELOCITY = -5;
    private static final float FALL_ACCELLERATION = -0.4f;
    /**
     * Set whenever jump is held and cleared only on landing. While it is true, vertical motion and
     * gravity apply.
     */
    private boolean inAir;
    /**
     * Multiplies the hit area's Y scale during a slide. It shrinks toward 0.58 while sliding and
     * returns to 1 when the exit animation starts.
     */
    private float scaleFactor = 1;
    private float slideTime;
    /**
     * Seconds of sliding before the exit animation takes over.
     */
    private static final float MAX_SLIDE_TIME = 0.43f;
    private boolean dead = false;
    /**
     * Uniform value in [0, 1) that picks one of three jump sounds with roughly equal chance.
     */
    private double jumpSoundRoll;
    /**
     * Grows by 10 per second while alive and stops at death.
     */
    private float distance = 0;
    private final AVGame game;
    /**
     * Limits suit protection to one absorbed hit per Gran instance, even when the suit count is
     * unlimited (-1).
     */
    private boolean usedRadSuit;


    public enum State {
        RUNNING, JUMPING, SLIDING, DEAD
    }


    private final HUD hud;
    /**
     * Owned by the caller and read on every collision test, so obstacles added or removed
     * elsewhere are seen on the next frame.
     */
    private final ArrayList<Obstacle> obstacles;
    /**
     * Filled only when the player has suits. It is emptied two seconds after a suit absorbs a hit,
     * after which update no longer ticks any particles.
     */
    private final ArrayList<Particle> particles;
    /**
     * Parent of the particles. It is shifted down-left while sliding and reset when jumping or
     * finishing a slide.
     */
    private final Entity particleHolder;

    /**
     * Name fragment inserted into every texture key, as in "gran" + currentOutfit + "007".
     */
    private String currentOutfit;

    private final AVSpriteAnimation run;
    private final AVSpriteAnimation jumpAnim;
    private final AVSpriteAnimation slideAnim;
    private final AVSpriteAnimation exitSlide;

    /**
     * Exactly one animation or sprite is a child at a time. switchAnimation keeps this field
     * pointing at it.
     */
    private Entity currentAnimation;

    private State state;

    /**
     * Never added as a child. Only its position, scale and size feed collisionArea.
     */
    private final AVSprite hitArea;
    /**
     * Shown after death. It is rebuilt by renewGranArt, so it always matches the outfit chosen
     * last.
     */
    private AVSprite deadFrame;

    private final Rectangle collisionArea;

    public Gran(ArrayList<Obstacle> obstacles, HUD hud, AVGame game) {

        this.game = game;
        this.hud = hud;
        this.obstacles = obstacles;
        particles = new ArrayList<>(0);
        particleHolder = new Entity();
        // A value of -1 (unlimited) is non-zero, so it also creates the particles.
        if (Settings.radiationSuits != 0) {
            for (int i = 0; i < 14; i++) {
                Particle p = new Particle(30, 60, 20, 70, true);
                particles.add(p);
                particleHolder.addChild(particles.get(i));
            }
        }
        addChild(particleHolder);

        System.out.println("outfit = " + Settings.currentOutfit);

        // Outfits without a case fall back to the plain art, the same as ORIGINAL.
        switch (Settings.currentOutfit) {

            case ORIGINAL:
                currentOutfit = "Plain";
                break;

            case BANANA:
                currentOutfit = "Banana";
                break;

            case SEVENTIES:
                currentOutfit = "Afro";
                break;

            case WONDER:
                currentOutfit = "WonderWoman";
                break;

            case ZOMBIE:
                currentOutfit = "Zombie";
                break;

            case PENGUIN:
                currentOutfit = "penguin";
                break;

            case DINO:
                currentOutfit = "dino";
                break;

            default:
                currentOutfit = "Plain";
                break;
        }

        AVTextureRegion[] runFrames = getRunFrames(currentOutfit);
        AVTextureRegion[] jumpFrames = getJumpFrames(currentOutfit);
        AVTextureRegion[] slideFrames = getSlideFrames(currentOutfit);
        AVTextureRegion[] exitSlideFrames = getExitSlideFrames(currentOutfit);
        run = new AVSpriteAnimation(runFrames);
        jumpAnim = new AVSpriteAnimation(jumpFrames);
        // Jump and exit animations play once and rest on frame 0 until update restarts them with
        // gotoAndPlay.
        jumpAnim.setLooping(false);
        jumpAnim.gotoAndStop(0);
        slideAnim = new AVSpriteAnimation(slideFrames);
        // The penguin's slide loops, because its slide lasts MAX_SLIDE_TIME regardless of frame
        // count.
        if (currentOutfit.equals("penguin")) {
            slideAnim.setLooping(true);
        } else {
            slideAnim.setLooping(false);
        }
        slideAnim.gotoAndStop(0);
        slideAnim.setFrameRate(40);

        exitSlide = new AVSpriteAnimation(exitSlideFrames);
        exitSlide.setLooping(false);
        exitSlide.gotoAndStop(0);
        if(currentOutfit.equals("penguin"))
            exitSlide.setFrameRate(20);
        else
            exitSlide.setFrameRate(40);

        addChild(run);
        currentAnimation = run;

        y = GROUND_Y;
        state = State.RUNNING;

        hitArea = new AVSprite(Assets.inGame.getTextureRegion("hitarea"));
        // The hit area starts 30 px right of the character's origin. The Y scale of 6.2 is the
        // running height; sliding later rescales it.
        hitArea.setScale(2.4f, 6.2f);
        hitArea.setPosition(30, 0);

        TextureManager current;
        // Banana and Afro art lives in gran2. Every other outfit named here uses gran1.
        if(currentOutfit.equals("Plain") || currentOutfit.equals("WonderWoman") || currentOutfit.equals("Zombie") || currentOutfit.equals("dino") || currentOutfit.equals("penguin"))
            current = Assets.gran1;
        else
            current = Assets.gran2;

        // Frame 007 of the run sequence doubles as the dead pose. Its rotation center is set so it
        // spins in place.
        deadFrame = new AVSprite(current.getTextureRegion("gran" + currentOutfit + "007"));
        deadFrame.setRotationCenter(deadFrame.getWidth()/2, deadFrame.getHeight()/2);

        // The size is scale times texture size, as the hit area's width and height already are.
        // Later updates change only the position and height.
        collisionArea = new Rectangle(x + hitArea.getX(), y + hitArea.getY(), hitArea.getWidth(), hitArea.getHeight());
    }

    /**
     * Updates the frames in place, so the animation objects stay the same and remain children
     * where they were. Call it after Settings.currentOutfit changes.
     */
    public void renewGranArt() {
        switch (Settings.currentOutfit) {

            case ORIGINAL:
                currentOutfit = "Plain";
                break;

            case BANANA:
                currentOutfit = "Banana";
                break;

            case SEVENTIES:
                currentOutfit = "Afro";
                break;

            case WONDER:
                currentOutfit = "WonderWoman";
                break;

            case ZOMBIE:
                currentOutfit = "Zombie";
                break;

            case PENGUIN:
                currentOutfit = "penguin";
                break;

            case DINO:
                currentOutfit = "dino";
                break;

            default:
                currentOutfit = "Plain";
                break;
        }
        System.out.println(currentOutfit);
        AVTextureRegion[] runFrames = getRunFrames(currentOutfit);
        AVTextureRegion[] jumpFrames = getJumpFrames(currentOutfit);
        AVTextureRegion[] slideFrames = getSlideFrames(currentOutfit);
        AVTextureRegion[] exitSlideFrames = getExitSlideFrames(currentOutfit);

        run.setFrames(runFrames);
        jumpAnim.setFrames(jumpFrames);
        slideAnim.setFrames(slideFrames);
        exitSlide.setFrames(exitSlideFrames);
        // The penguin's slide loops and its exit plays slower, as in the constructor.
        slideAnim.setLooping(currentOutfit.equals("penguin"));
        exitSlide.setFrameRate(currentOutfit.equals("penguin") ? 20 : 40);

        TextureManager current;
        if(currentOutfit.equals("Plain") || currentOutfit.equals("WonderWoman") || currentOutfit.equals("Zombie") || currentOutfit.equals("dino") || currentOutfit.equals("penguin"))
            current = Assets.gran1;
        else
            current = Assets.gran2;

        deadFrame = new AVSprite(current.getTextureRegion("gran" + currentOutfit + "007"));
        deadFrame.setRotationCenter(deadFrame.getWidth()/2, deadFrame.getHeight()/2);

    }

    public float getDistance() {
        return distance;
    }

    /**
     * Order matters here. Particles tick first, then sounds are chosen from the state left by the
     * previous frame, then motion and state change, and the collision test comes last so it uses
     * this frame's position.
     */
    public void update(float deltaTime, boolean jump, boolean slide, AVScreen sc, AVTextObject text) {

        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).update(deltaTime);
        }

        if (jump && state != State.JUMPING && !dead) {
            jumpSoundRoll = Math.random();
            // Example: a roll of 0.5 skips the first test and passes the second, so sound 1 plays.
            if (jumpSoundRoll < 0.33 && state != State.DEAD) {
                AVSound.getSoundPlayer().playSound(0);
            } else {
                if (jumpSoundRoll < 0.66) {
                    AVSound.getSoundPlayer().playSound(1);
                } else {
                    AVSound.getSoundPlayer().playSound(2);

                }
            }
        }

        // Plays on any frame where slide is held and the previous state was not SLIDING.
        if(slide && state != State.SLIDING && !dead)
            AVSound.getSoundPlayer().playSound(3);

        // Once dead, no inputs, state changes or collisions are processed. The body rises about
        // 100 px over 0.5 s (400²/(2·800)), then falls and spins at 270° per second.
        if (dead) {

            x += SPEED * deltaTime / 3;
            y += ySpeed * deltaTime;
            ySpeed -= 800 * deltaTime;

            deadFrame.setRotation(deadFrame.getRotation() + 270 * deltaTime);

        } else {

            distance += 10 * deltaTime;
            x += SPEED * deltaTime;

            if (inAir) {
                // Caps the fall at 10 * 108 = 1080 px/s.
                if (ySpeed < -10)
                    ySpeed = -10;

                y += ySpeed * 1.8 * 60 * deltaTime;
                if (y < GROUND_Y) {
                    y = GROUND_Y;
                    ySpeed = 0;
                    jumpTime = 0;
                    // If a slide began in mid-air, landing keeps the slide going instead of
                    // snapping back to running.
                    if(state != State.SLIDING) {
                        state = State.RUNNING;
                        switchAnimation(run);
                    }
                    inAir = false;
                }
            }

            if (jump && state != State.DEAD) {
                particleHolder.setPosition(0, 0);

                inAir = true;
                if (jumpTime < 0.4) {
                    // Example: at jumpTime 0.1, (0.5 - 0.1) / 0.5 = 0.8, so ySpeed = 5 * 0.8 * 0.8
                    // = 3.2. At jumpTime 0 it is 4.
                    float percentageOfMax = (MAX_JUMP_TIME - jumpTime) / MAX_JUMP_TIME;
                    ySpeed = 5 * percentageOfMax * JUMP_POWER_MULTIPLIER;
                } else
                    ySpeed += -24 * deltaTime;

                state = State.JUMPING;
                // Restarts the jump animation only on entering it, so holding jump does not replay
                // it every frame.
                if (currentAnimation != jumpAnim) {

                    switchAnimation(jumpAnim);
                    jumpAnim.gotoAndPlay(0);
                }
            } else {
                // Jump takes priority. A slide can start only on a frame without jump, and only
                // once, until the state leaves SLIDING.
                if (slide && state != State.DEAD && state != State.SLIDING) {
                    state = State.SLIDING;
                    slideTime = 0;
                    if (currentAnimation != slideAnim) {

                        switchAnimation(slideAnim);


                        slideAnim.gotoAndPlay(0);

                    }
                }

            }

            if (inAir && !jump) {

                // Gravity while airborne without jump held, at -24 per second in ySpeed units.
                ySpeed += -24 * deltaTime;
            }

            if (state == State.JUMPING) {
                jumpTime += deltaTime;

            } else if (state == State.SLIDING) {

                // Example: at the minimum scaleFactor of 0.58, the Y scale becomes about 4.56,
                // against 6.2 while running.
                hitArea.setScaleY(7.857143f * scaleFactor);

                slideTime += deltaTime;
                if (slideTime > MAX_SLIDE_TIME) {
                    // The first frame past MAX_SLIDE_TIME switches to the exit animation. Later
                    // frames wait for it to reach its final frame before returning to running.
                    if (currentAnimation != exitSlide) {
                        switchAnimation(exitSlide);
                        exitSlide.gotoAndPlay(0);
                    } else {
                        if (exitSlide.onFinalFrame()) {
                            particleHolder.setPosition(0, 0);
                            scaleFactor = 1f;
                            state = State.RUNNING;
                            switchAnimation(run);
                        } else {
                            if (particleHolder.getY() < 0)
                                particleHolder.setPosition(particleHolder.getX() + 60 * deltaTime, particleHolder.getY() + 60 * deltaTime);
                            // scaleFactor is at most 1 when the exit begins, so in practice this
                            // resets it to 1.
                            if (scaleFactor > 1) {
                                scaleFactor += 3 * deltaTime;
                            } else {
                                scaleFactor = 1;
                            }
                        }
                    }
                } else {
                    // During the slide itself, the particles drift down-left at 60 px/s until y
                    // reaches -15. scaleFactor falls 3 per second, so it reaches 0.58 after about
                    // 0.14 s.
                    if (particleHolder.getY() > -15)
                        particleHolder.setPosition(particleHolder.getX() - 60 * deltaTime, particleHolder.getY() - 60 * deltaTime);
                    if (scaleFactor > 0.58) {
                        scaleFactor -= 3 * deltaTime;
                    } else {
                        scaleFactor = 0.58f;
                    }
                }
            }
            testIfCollideWithObstacles(sc, text);
        }
    }

    public boolean isDead(){
        return dead;
    }

    private void testIfCollideWithObstacles(AVScreen sc, AVTextObject text) {

        // Only position and height are refreshed. The width keeps the value set in the
        // constructor.
        collisionArea.xPos = x + hitArea.getX();
        collisionArea.yPos = y + hitArea.getY();
        collisionArea.height = hitArea.getHeight();

        // The loop does not stop after a hit. If two obstacles overlap in the same frame, the suit
        // absorbs the first and the second kills.
        for (int i = 0; i < obstacles.size(); i++) {
            Rectangle obArea = obstacles.get(i).getHitArea();
            if (collisionArea.overlaps(obArea)) {
                // a radiation suit (-1 means unlimited) absorbs one hit per run
                if (!usedRadSuit && (Settings.radiationSuits > 0 || Settings.radiationSuits == -1)) {
                    usedRadSuit = true;
                    if (Settings.radiationSuits > 0)
                        Settings.radiationSuits--;

                    // Fires the particles and flashes the text while the obstacle's hit area is
                    // destroyed.
                    removeParticles(sc, text);
                    hud.triggerHeartAnim();
                    obstacles.get(i).destroyHitArea();
                    AVSound.getSoundPlayer().playSound(5);
                } else {
                    dead = true;
                    // Death is tracked by the dead flag rather than State.DEAD. The upward speed
                    // of 400 starts the tumble handled in update.
                    ySpeed = 400;
                    switchAnimation(deadFrame);
                    AVSound.getSoundPlayer().playSound(4);
                }
            }
        }
    }

    private void removeParticles(final AVScreen sc, final AVTextObject text) {
        // The text becomes visible fully transparent, then fades in over 0.1 s.
        text.setTint(1, 1, 1, 0);
        text.visible = true;

        TintTransition tt = new TintTransition(text);
        tt.setStartTint(1, 1, 1, 0);
        tt.setEndTint(1, 1, 1, 1);
        tt.setDuration(0.1f);
        AVScreen.addTransition(tt);

        // Runs when cd1's 1 s ends. It fades the text out over 0.1 s, and cd2 hides it after a
        // further 0.1 s.
        CodeOnEndOfTransition cd1 = new CodeOnEndOfTransition(new DelayedCode() {
            @Override
            public void codeToRun() {
                TintTransition tt = new TintTransition(text);
                tt.setStartTint(1, 1, 1, 1);
                tt.setEndTint(1, 1, 1, 0);
                tt.setDuration(0.1f);
                AVScreen.addTransition(tt);

                CodeOnEndOfTransition cd2 = new CodeOnEndOfTransition(new DelayedCode() {
                    @Override
                    public void codeToRun() {
                        text.visible = false;
                    }
                });
                cd2.setDuration(0.1f);
                AVScreen.addTransition(cd2);
            }
        });
        cd1.setDuration(1f);
        AVScreen.addTransition(cd1);

        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).fire();
        }

        // Two seconds after firing, the particles are detached from the holder and the list is
        // cleared, so update stops ticking them.
        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
            @Override
            public void codeToRun() {
                for (int i = 0; i < particles.size(); i++) {
                    particleHolder.removeChild(particles.get(i));
                }
                while (particles.size() > 0) {
                    particles.remove(0);
                }
            }
        });
        cd.setDuration(2);
        AVScreen.addTransition(cd);
    }

    /**
     * Removes before adding, so passing the animation already shown just removes it and adds it
     * again.
     */
    private void switchAnimation(Entity newest) {

        removeChild(currentAnimation);
        addChild(newest);
        currentAnimation = newest;

    }

    private AVTextureRegion[] getRunFrames(String type) {
        // Twenty frames with three-digit keys. Indexes 0 to 8 give 001 to 009, and indexes 9 to 19
        // give 010 to 020.
        AVTextureRegion[] runFrames = new AVTextureRegion[20];

        TextureManager current;
        if(type.equals("Plain") || type.equals("WonderWoman") || type.equals("Zombie") || type.equals("dino") || type.equals("penguin"))
            current = Assets.gran1;
        else
            current = Assets.gran2;

        for (int i = 0; i < runFrames.length; i++) {
            if (i < 9)
                runFrames[i] = current.getTextureRegion("gran" + type + "00" + (i + 1));
            else
                runFrames[i] = current.getTextureRegion("gran" + type + "0" + (i + 1));
        }
        return runFrames;
    }

    private AVTextureRegion[] getJumpFrames(String type) {
        // Eleven frames, keys 021 to 031, right after the run frames.
        AVTextureRegion[] jumpFrames = new AVTextureRegion[11];

        TextureManager current;
        if(type.equals("Plain") || type.equals("WonderWoman") || type.equals("Zombie") || type.equals("dino") || type.equals("penguin"))
            current = Assets.gran1;
        else
            current = Assets.gran2;

        for (int i = 0; i < jumpFrames.length; i++) {
            jumpFrames[i] = current.getTextureRegion("gran" + type + "0" + (i + 21));
        }
        return jumpFrames;
    }

    private AVTextureRegion[] getSlideFrames(String type) {
        AVTextureRegion[] slideFrames = new AVTextureRegion[9];

        TextureManager current;
        if(type.equals("Plain") || type.equals("WonderWoman") || type.equals("Zombie") || type.equals("dino") || type.equals("penguin"))
            current = Assets.gran1;
        else
            current = Assets.gran2;

        // The penguin slide uses 13 frames (041 to 053) instead of the usual 9 (041 to 049).
        if(type.equals("penguin")){
            slideFrames = new AVTextureRegion[13];
        }

        for (int i = 0; i < slideFrames.length; i++) {
            slideFrames[i] = current.getTextureRegion("gran" + type + "0" + (i + 41));
        }
        return slideFrames;
    }

    private AVTextureRegion[] getExitSlideFrames(String type) {
        AVTextureRegion[] exitSlideFrames = new AVTextureRegion[10];

        TextureManager current;
        if(type.equals("Plain") || type.equals("WonderWoman") || type.equals("Zombie") || type.equals("dino") || type.equals("penguin"))
            current = Assets.gran1;
        else
            current = Assets.gran2;

        // Exit-slide frames start at 052. Dino has 9 (052 to 060), and the other non-penguin
        // outfits have 10 (052 to 061).
        if(type.equals("dino"))
            exitSlideFrames = new AVTextureRegion[9];

        // The penguin's exit reuses three frames numbered 022 to 024, inside the jump range, and
        // returns before the numbered loop.
        if(type.equals("penguin")){
            exitSlideFrames = new AVTextureRegion[3];
            exitSlideFrames[0] = current.getTextureRegion("gran" + type + "022");
            exitSlideFrames[1] = current.getTextureRegion("gran" + type + "023");
            exitSlideFrames[2] = current.getTextureRegion("gran" + type + "024");
            return exitSlideFrames;
        }

        for (int i = 0; i < exitSlideFrames.length; i++) {
            exitSlideFrames[i] = current.getTextureRegion("gran" + type + "0" + (i + 52));
        }
        return exitSlideFrames;
    }
}
