/*
 * Builds and runs a shop screen: a sideways-scrolling list of ShopItem entries sits under a title
 * sprite, which cross-fades to match whichever entry is nearest. The screen also has back and play
 * buttons and a hidden game-mode overlay. Each frame, update sends input to the overlay handler or
 * the scroll handler, depending on playMode.visible. It then refreshes the selection flags,
 * advances the scroll view and starts a title fade if the nearest index changed. Both handlers
 * share touchPoint, touching and startBtn: a gesture is captured by one control on its first held
 * frame, and the release acts only if the finger is still over that control. The static scrollPos
 * keeps the last nearest index so that a later screen built with suitClick true reopens there.
 */
package com.sytera.agrr.screens;

import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
import com.sytera.agrr.RadioActiveRunGame;
import com.sytera.agrr.Settings;
import com.sytera.agrr.entities.Level;
import com.sytera.agrr.menu.ShopItem;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.BannerControl;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.BaseButton;
import com.sytera.scene.renderer.BackgroundRenderer;
import com.sytera.scene.transitions.ScaleTransition;
import com.sytera.scene.transitions.TintTransition;
import com.sytera.scene.transitions.Transition;
import com.sytera.scene.transitions.TransitionQueue;
import com.sytera.scroll.AVScrollView;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class StoreScreen extends AVScreen {

    /**
     * Static, so it outlives this screen; written at the end of every updateScroll call and read
     * by the constructor only when suitClick is true.
     */
    public static int scrollPos = 1;
    private final BaseButton backBtn;
    private final Entity main;
    private final BackgroundRenderer renderer;
    private final Vector3 touchPoint;
    private final AVScrollView itemScroll;
    private final ArrayList<ShopItem> items;
    private final ArrayList<AVSprite> titles;
    private final BaseButton playBtn;
    /**
     * Index into titles of the title shown now; update compares it with the scroll view's nearest
     * index each frame.
     */
    private int currentTitle;
    /**
     * The fade queue that is running, kept so it can be removed before a new one starts when the
     * selection changes mid-fade.
     */
    private Transition currentTransition;
    /**
     * True from touch-down until the release is handled; it lets the handlers find the release
     * frame, when neither justTouched nor isTouched holds.
     */
    private boolean touching;
    /**
     * Control that has captured the current gesture, or null while not yet decided; reset to null
     * after each release.
     */
    private Entity startBtn;
    /**
     * Holds the dim backdrop, panel and mode buttons; its visible flag also decides which input
     * handler update calls.
     */
    private Entity playMode;
    private BaseButton missionBtn;
    private BaseButton randomBtn;
    private BaseButton infinityBtn;

    /**
     * Passes suitClick false, so the scroll opens at index 1 rather than at the stored scrollPos.
     */
    public StoreScreen(AVGame game) {

        this(game, false);

    }

    public StoreScreen(AVGame game, boolean suitClick) {
        super(game);

        // Reports the shop view and shows the banner advert at the left and base position as soon
        // as the screen is built.
        game.getBase().getAnalyticsManager().sendScreenView("shop");
        game.getBase().getBannerManager().showAdvert();
        game.getBase().getBannerManager().moveAdvertHorizontally(BannerControl.Gravity_Horizontal.LEFT);
        game.getBase().getBannerManager().moveAdvertVertically(BannerControl.Gravity_Vertical.BASE);

        ((RadioActiveRunGame)game).testGetJarPurchases();

        resume();

        renderer = new BackgroundRenderer(Assets.title.getTextureRegion("mainMenuBackground"));
        main = new Entity();

        touchPoint = new Vector3();
        backBtn = new BaseButton(
                Assets.title.getTextureRegion("button-back-normal"),
                Assets.title.getTextureRegion("button-back-press"));
        playBtn = new BaseButton(
                Assets.title2.getTextureRegion("play-btn"),
                Assets.title2.getTextureRegion("play-btn2"));

        // Positions use a centered origin: the back button sits in the top-left corner with a 5 px
        // margin, e.g. on an 800x480 screen x = -395 and y = 235 minus the button height.
        backBtn.setPosition(-AVGame.getScreenWidth()/2+5, AVGame.getScreenHeight()/2-backBtn.getHeight()-5);

        // Flush with the bottom-right corner of the screen.
        playBtn.setPosition(AVGame.getScreenWidth()/2-playBtn.getWidth(), -AVGame.getScreenHeight()/2);
        Entity holder = new Entity();
        // The scroll view is 3/4 of the screen width wide, with its items 220 apart.
        itemScroll = new AVScrollView(220, AVGame.getScreenWidth() / 4 * 3, false, true);


        items = new ArrayList<ShopItem>();
        titles = new ArrayList<AVSprite>(0);
        // Title texture names, matched by index to the entries of itemKey.
        String[] ids= {
                "title-radioactivesuit",
                "title-original",
                "title-dino",
                "title-penguin",
                "title-banana",
                "title-70s",
                "title-wondrous",
                "title-zombie",
                "title-facebook",
                "title-radioactivesuit",
        };

        ShopItem.ShopItemEnum[] itemKey = {
                ShopItem.ShopItemEnum.INFINITE_SUITS,
                ShopItem.ShopItemEnum.ORIGINAL,
                ShopItem.ShopItemEnum.DINO,
                ShopItem.ShopItemEnum.PENGUIN,
                ShopItem.ShopItemEnum.BANANA_GRAN,
                ShopItem.ShopItemEnum.SEVENTIES,
                ShopItem.ShopItemEnum.WONDER,
                ShopItem.ShopItemEnum.ZOMBIE,
                ShopItem.ShopItemEnum.SUITS_3,
        };

        // Each key adds a ShopItem to items and to the scroll view, plus a title sprite, so the
        // same index refers to the same entry in all three; an exception in any step is printed
        // and the loop moves on to the next key.
        for (int i = 0; i < itemKey.length; i++) {
            try {
                ShopItem item = new ShopItem(itemKey[i], game, this, itemScroll);
                items.add(item);
                itemScroll.addPackSelectItem(item);
                titles.add(new AVSprite(Assets.title2.getTextureRegion(ids[i])));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.addChild(itemScroll);

        main.addChild(holder);

        AVSprite title = new AVSprite(Assets.title2.getTextureRegion("title-store"));
        title.setPosition(-title.getWidth() / 2, AVGame.getScreenHeight() / 2 - title.getHeight() - 15);
        main.addChild(title);

        // Shifts the scroll 100 px left and places it 75 px above the bottom edge.
        holder.setPosition(-100, -AVGame.getScreenHeight() / 2 + 75);

        // Pops the back button in, scaling it from 0 to 1.2 and then settling it at 1.
        makeStartTransition(backBtn);

        // All titles are stacked at the same spot, centered at y = 100, and hidden; only title 0
        // starts visible.
        for (int i = 0; i < items.size(); i++) {
            main.addChild(titles.get(i));
            titles.get(i).setPosition(-titles.get(i).getWidth() / 2, 100);
            titles.get(i).setAlpha(0);

        }
        // currentTitle starts at 0, so if the scroll's nearest index set just below differs, the
        // first update fades to the matching title.
        titles.get(0).setAlpha(1);
        currentTitle = 0;
        currentTransition = null;

        if (suitClick) {
            itemScroll.setNearest(scrollPos);
        } else {
            itemScroll.setNearest(1);
        }

        AVSprite scrollRight = new AVSprite(Assets.title2.getTextureRegion("scroll"));
        main.addChild(scrollRight);
        scrollRight.setPosition(AVGame.getScreenWidth()/2-scrollRight.getWidth()-5, -scrollRight.getHeight()/2);

        AVSprite scrollLeft = new AVSprite(Assets.title2.getTextureRegion("scroll"));
        main.addChild(scrollLeft);
        // Mirrored horizontally for the left edge.
        scrollLeft.setScale(-1, 1);
        scrollLeft.setPosition(-AVGame.getScreenWidth()/2+scrollLeft.getWidth()+5, -scrollRight.getHeight()/2);

        // Added in this order so that backBtn follows playMode in main's children; updatePlayMode
        // still tests backBtn while the overlay is open.
        main.addChild(playBtn);

        playMode = new Entity();
        main.addChild(playMode);
        main.addChild(backBtn);

        // Copies the checkbox region and trims 5 px from every side, so width and height each
        // shrink by 10.
        AVTextureRegion white = Assets.title3.getTextureRegion("checkbox").copy();
        white.setRegionX(white.getRegionX() + 5);
        white.setRegionY(white.getRegionY() + 5);
        white.setRegionWidth(white.getRegionWidth() - 10);
        white.setRegionHeight(white.getRegionHeight() - 10);

        AVSprite black = new AVSprite(white);
        // Tinted black at 40 percent opacity and scaled 50 times from the bottom-left corner to
        // dim everything behind the panel.
        black.setTint(0, 0, 0, 0.4f);
        playMode.addChild(black);
        black.setScale(50, 50);
        black.setPosition(-AVGame.getScreenWidth() / 2, -AVGame.getScreenHeight() / 2);

        AVSprite window = new AVSprite(Assets.title3.getTextureRegion("panel-store-press"));
        window.setScale(1.4f, 1.4f);
        playMode.addChild(window);
        window.setPosition(-window.getWidth() / 2, -window.getHeight() / 2 + 10);

        missionBtn = new BaseButton(
                Assets.title.getTextureRegion("button-mission-normal"),
                Assets.title.getTextureRegion("button-mission-press"));
        randomBtn = new BaseButton(
                Assets.title.getTextureRegion("button-random-normal"),
                Assets.title.getTextureRegion("button-random-press"));
        infinityBtn = new BaseButton(
                Assets.title.getTextureRegion("button-infinity-normal"),
                Assets.title.getTextureRegion("button-infinity-press"));

        playMode.addChild(infinityBtn);
        playMode.addChild(randomBtn);
        playMode.addChild(missionBtn);

        // Buttons stack upward from 35 px above the panel's bottom with 5 px gaps: infinity
        // lowest, then random, then mission.
        infinityBtn.setPosition(-infinityBtn.getWidth() / 2, window.getY() + 35);
        randomBtn.setPosition(-randomBtn.getWidth() / 2, infinityBtn.getY() + infinityBtn.getHeight() + 5);
        missionBtn.setPosition(-missionBtn.getWidth() / 2, randomBtn.getY() + randomBtn.getHeight() + 5);

        AVSprite modesTitle = new AVSprite(Assets.title2.getTextureRegion("Game Modes"));
        playMode.addChild(modesTitle);
        modesTitle.setPosition(-modesTitle.getWidth() / 2, window.getY() + window.getHeight() - modesTitle.getHeight() - 25);

        // Stays hidden until the play button is released over itself.
        playMode.visible = false;
    }


    /**
     * Queues a 0.1 s grow and then a 0.05 s shrink, so they run one after the other on this
     * screen.
     */
    private void makeStartTransition(Entity btn) {

        ScaleTransition growTransition = new ScaleTransition(btn);
        growTransition.setStart(0, 0);
        growTransition.setEnd(1.2f, 1.2f);
        growTransition.setDuration(0.1f);

        ScaleTransition shrinkTransition = new ScaleTransition(btn);
        shrinkTransition.setStart(1.2f, 1.2f);
        shrinkTransition.setEnd(1, 1);
        shrinkTransition.setDuration(0.05f);

        ArrayList<Transition> stack = new ArrayList<Transition>();
        stack.add(growTransition);
        stack.add(shrinkTransition);

        TransitionQueue queue = new TransitionQueue(stack);
        this.addTransition(queue);
    }


    public void updateScroll(float deltaTime) {

        // On the press frame, ACTION_DOWN goes to the scroll every time, before it is known
        // whether the press is on a button.
        if (Gdx.input.justTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touching = true;

            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            itemScroll.onAreaTouched(AVScrollView.TouchEvent.ACTION_DOWN, touchPoint.x, touchPoint.y, m_Game);

        } else if (Gdx.input.isTouched()) {

            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Drag moves reach the scroll only while no button has captured the gesture.
            if (startBtn == null || startBtn == itemScroll) {
                itemScroll.onAreaTouched(AVScrollView.TouchEvent.ACTION_MOVE, touchPoint.x, touchPoint.y, m_Game);
            }

            // Capture is decided on the first held frame after the press: the back button is
            // tested first, then play, and anything else belongs to the scroll.
            if (startBtn == null) {
                if (backBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = backBtn;
                } else if (playBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = playBtn;
                } else {
                    startBtn = itemScroll;
                }

            } else if (backBtn == startBtn) {
                if (backBtn.contains(touchPoint.x, touchPoint.y)) {

                }
            } else if (playBtn == startBtn) {
                if (playBtn.contains(touchPoint.x, touchPoint.y)) {

                }
            }


        } else if (touching) {

            // Release frame: touchPoint is not refreshed here, so the contains tests below use the
            // last position seen while held.
            touching = false;
            if (startBtn == itemScroll) {
                // Only a gesture captured by the scroll sends ACTION_UP at this point.
                itemScroll.onAreaTouched(AVScrollView.TouchEvent.ACTION_UP, touchPoint.x, touchPoint.y, m_Game);

            }

            if (backBtn == startBtn) {
                if (backBtn.contains(touchPoint.x, touchPoint.y)) {

                    AVSound.getSoundPlayer().playSound(6);
                    m_Game.setScreen(new TitleScreen(m_Game));

                }
            } else if (startBtn == playBtn) {
                if (playBtn.contains(touchPoint.x, touchPoint.y)) {
                    playBtn.unpress();
                    playMode.visible = true;
                    // Opening the overlay also sends ACTION_UP to the scroll, which got
                    // ACTION_DOWN on the press frame.
                    itemScroll.onAreaTouched(AVScrollView.TouchEvent.ACTION_UP, touchPoint.x, touchPoint.y, m_Game);


                }
            }

            startBtn = null;
        }

        // Stored every frame, so scrollPos follows the latest nearest index.
        scrollPos = itemScroll.getNearest();
    }

    /**
     * Same capture-and-release scheme as updateScroll, over the back button and the three mode
     * buttons; the scroll still gets moves while nothing is captured, but no ACTION_DOWN on the
     * press.
     */
    private void updatePlayMode(float deltaTime) {

        if (Gdx.input.justTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touching = true;

            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        } else if (Gdx.input.isTouched()) {

            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (startBtn == null || startBtn == itemScroll) {
                itemScroll.onAreaTouched(AVScrollView.TouchEvent.ACTION_MOVE, touchPoint.x, touchPoint.y, m_Game);
            }

            if (startBtn == null) {
                if (backBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = backBtn;
                } else if (missionBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = missionBtn;
                } else if (randomBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = randomBtn;
                } else if (infinityBtn.contains(touchPoint.x, touchPoint.y)) {
                    startBtn = infinityBtn;
                } else {
                    startBtn = itemScroll;
                }

            } else if (backBtn == startBtn) {
                if (backBtn.contains(touchPoint.x, touchPoint.y)) {

                }
            } else if (missionBtn == startBtn) {
                if (missionBtn.contains(touchPoint.x, touchPoint.y)) {

                }
            } else if (randomBtn == startBtn) {
                if (randomBtn.contains(touchPoint.x, touchPoint.y)) {

                }
            } else if (infinityBtn == startBtn) {
                if (infinityBtn.contains(touchPoint.x, touchPoint.y)) {

                }
            }


        } else if (touching) {

            touching = false;
            if (startBtn == itemScroll) {
                itemScroll.onAreaTouched(AVScrollView.TouchEvent.ACTION_UP, touchPoint.x, touchPoint.y, m_Game);

            }

            if (backBtn == startBtn) {
                if (backBtn.contains(touchPoint.x, touchPoint.y)) {
                    backBtn.unpress();
                    // While the overlay is open, the back button only closes it instead of leaving
                    // the screen.
                    playMode.visible = false;

                }
            } else if (startBtn == missionBtn) {
                if (missionBtn.contains(touchPoint.x, touchPoint.y)) {
                    // Switches screens without setting Settings.mode, unlike the two modes below.
                    m_Game.setScreen(new MissionScreen(m_Game));

                }
            } else if (startBtn == randomBtn) {
                if (randomBtn.contains(touchPoint.x, touchPoint.y)) {
                    // The mode is set before GameScreen is constructed.
                    Settings.mode = Level.MODE.RANDOM;
                    m_Game.setScreen(new GameScreen(m_Game));
                }
            } else if (startBtn == infinityBtn) {
                if (infinityBtn.contains(touchPoint.x, touchPoint.y)) {
                    Settings.mode = Level.MODE.INFINITE;
                    m_Game.setScreen(new GameScreen(m_Game));
                }
            }


            startBtn = null;
        }
    }

    @Override
    public void update(float deltaTime) {

        if (playMode.visible) {
            updatePlayMode(deltaTime);
        } else {
            updateScroll(deltaTime);
        }

        // Clears every flag, then marks each item whose isCurrentOutfit is true.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCurrentOutfit())
                items.get(i).setSelected(true);
        }

        // Advanced after input handling, so getNearest below reflects this frame's motion.
        itemScroll.update(deltaTime);


        // E.g. the nearest index moves from 1 to 2: all titles are hidden and any running fade is
        // removed, then title 1 fades out over 0.2 s and title 2 fades in over the next 0.2 s.
        if (itemScroll.getNearest() != currentTitle) {

            for (int i = 0; i < titles.size(); i++) {
                titles.get(i).setAlpha(0);
            }

            if (currentTransition != null) {
                removeTransition(currentTransition);
            }

            TintTransition fadeOut = new TintTransition(titles.get(currentTitle));
            fadeOut.setStartTint(1, 1, 1, titles.get(currentTitle).getAlpha());
            fadeOut.setEndTint(1, 1, 1, 0);
            fadeOut.setDuration(0.2f);

            TintTransition fadeIn = new TintTransition(titles.get(itemScroll.getNearest()));
            fadeIn.setStartTint(1, 1, 1, 0);
            fadeIn.setEndTint(1, 1, 1, 1);
            fadeIn.setDuration(0.2f);

            // Updated only after fadeOut is built, since fadeOut targets the old index.
            currentTitle = itemScroll.getNearest();

            ArrayList<Transition> stack = new ArrayList<Transition>();
            stack.add(fadeOut);
            stack.add(fadeIn);
            currentTransition = new TransitionQueue(stack);

            addTransition(currentTransition);

        }
    }

    @Override
    public void present(float deltaTime) {

        // The whole scene is drawn from main through the background renderer.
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

        // The system back action always returns to the title screen, even while the overlay is
        // open.
        m_Game.setScreen(new TitleScreen(m_Game));

    }

    /**
     * Each item rechecks its bought state; then only the title at the nearest index is shown and
     * currentTitle is clamped to the last valid index.
     */
    public void handleNewPurchases() {

        Gdx.app.log("StoreScreen", "new purchase");
        for (int i = 0; i < items.size(); i++) {
            items.get(i).checkIfNowBought();
        }
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setAlpha(0);
        }
        titles.get(itemScroll.getNearest()).setAlpha(1);
        if (currentTitle >= titles.size()) {
            currentTitle = titles.size() - 1;
        }

    }

    /**
     * Removes index i from items, from main's children, from titles and from the scroll, keeping
     * all four aligned; the title is looked up before it is removed from the list.
     */
    private void removeItem(int i) {
        items.remove(i);
        main.removeChild(titles.get(i));
        titles.remove(i);
        itemScroll.removePackSelectItem(i);
    }

    /**
     * item indexes Settings.purchaseCodes; any exception, including an index out of range, is
     * caught and the call returns without a request.
     */
    public void tryToBuy(int item) {
        try {
            m_Game.getBase().getBillingManager().requestPurchase(Settings.purchaseCodes[item]);
        } catch (Exception e) {
        }
    }

}
