/*
 * A scroll-view page that holds seven level buttons for one pack, labelled (pack - 1) * 7 + 1
 * through pack * 7. The pack number chooses the panel art and one of two row layouts. Levels that
 * cannot be played are dimmed, and completed levels get a tick. A click on a playable button plays
 * a sound, stores the level in Settings and switches to a new GameScreen. A release clears the
 * pressed look of every button.
 */
package com.sytera.agrr.menu;

import com.sytera.agrr.AVSound;
import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.agrr.screens.GameScreen;
import com.sytera.core.AVGame;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.BaseButton;
import com.sytera.scene.text.AVTextObject;
import com.sytera.scroll.AVScrollViewItem;
import com.sytera.texture.AVTextureRegion;

public class LevelPack extends AVScrollViewItem {

    /**
     * One-based pack number; it offsets every level index and chooses the panel art.
     */
    private final int pack;
    private final BaseButton[] buttons;

    public LevelPack(int pack) {
        this.pack = pack;

        // add 7 levels
        // levels start at 1 (not 0)

        AVTextureRegion normal;
        AVTextureRegion pressed;

        // Packs 1 to 4 use their own art; any other value, including 0 or a negative number, falls
        // back to the pack 5 art.
        if (pack == 1) {
            normal = Assets.title2.getTextureRegion("panel-levelscreen1-normal");
            pressed = Assets.title2.getTextureRegion("panel-levelscreen1-press");
        } else if (pack == 2) {
            normal = Assets.title2.getTextureRegion("panel-levelscreen2-normal");
            pressed = Assets.title2.getTextureRegion("panel-levelscreen2-press");
        } else if (pack == 3) {
            normal = Assets.title2.getTextureRegion("panel-levelscreen3-normal");
            pressed = Assets.title2.getTextureRegion("panel-levelscreen3-press");
        } else if (pack == 4) {
            normal = Assets.title2.getTextureRegion("panel-levelscreen4-normal");
            pressed = Assets.title2.getTextureRegion("panel-levelscreen4-press");
        } else {
            normal = Assets.title2.getTextureRegion("panel-levelscreen5-normal");
            pressed = Assets.title2.getTextureRegion("panel-levelscreen5-press");
        }

        buttons = new BaseButton[7];

        // Packs 2 and 4 put four buttons on the top row and three below; every other pack puts
        // three on top and four below.
        if (pack == 2 || pack == 4) {
            for (int i = 0; i < buttons.length; i++) {

                // Each label is the one-based level number; for example, pack 2 with i = 0 shows
                // "8".
                AVTextObject normNum = new AVTextObject(Assets.font, "" + ((pack - 1) * 7 + (i + 1)));
                AVTextObject pressNum = new AVTextObject(Assets.font, "" + ((pack - 1) * 7 + (i + 1)));

                normNum.setPosition(normal.getRegionWidth() / 2 - normNum.getWidth() / 2, normal.getRegionHeight() / 2 - normNum.getHeight() / 2);
                pressNum.setPosition(normal.getRegionWidth() / 2 - pressNum.getWidth() / 2, normal.getRegionHeight() / 2 - pressNum.getHeight() / 2);


                Entity norm = new Entity();
                norm.addChild(new AVSprite(normal));
                norm.addChild(normNum);
                Entity press = new Entity();
                press.addChild(new AVSprite(pressed));
                press.addChild(pressNum);

                buttons[i] = new BaseButton(norm, press);
                if (i < 4) {
                    // The top row's x offsets of (i - 2) give -2, -1, 0 and 1 button widths times
                    // 1.1 for i = 0 to 3. The second row uses i - 5.5, giving -1.5, -0.5 and 0.5,
                    // one 1.1 height lower.
                    buttons[i].setPosition((i - 2) * (buttons[i].getWidth() * 1.1f), 10);
                } else {
                    buttons[i].setPosition((i - 1.5f - 4) * (buttons[i].getWidth() * 1.1f), 10 - buttons[i].getHeight() * 1.1f);
                }
                addChild(buttons[i]);

                // Settings uses the zero-based index (pack - 1) * 7 + i, one less than the label.
                // A level that cannot be played is only dimmed here; onClick checks canPlay again.
                if (!Settings.canPlay((pack - 1) * 7 + i)) {
                    norm.setAlpha(0.5f);
                    press.setAlpha(0.5f);
                }

                // Settings.completed must hold at least pack * 7 entries, or this index throws.
                if (Settings.completed[(pack - 1) * 7 + i]) {
                    AVSprite tick = new AVSprite(Assets.title.getTextureRegion("tick"));
                    tick.setPosition(70, -10);
                    buttons[i].addChild(tick);
                }


            }
        } else {

            for (int i = 0; i < buttons.length; i++) {

                AVTextObject normNum = new AVTextObject(Assets.font, "" + ((pack - 1) * 7 + (i + 1)));
                AVTextObject pressNum = new AVTextObject(Assets.font, "" + ((pack - 1) * 7 + (i + 1)));

                normNum.setPosition(normal.getRegionWidth() / 2 - normNum.getWidth() / 2, normal.getRegionHeight() / 2 - normNum.getHeight() / 2);
                pressNum.setPosition(normal.getRegionWidth() / 2 - pressNum.getWidth() / 2, normal.getRegionHeight() / 2 - pressNum.getHeight() / 2);


                Entity norm = new Entity();
                norm.addChild(new AVSprite(normal));
                norm.addChild(normNum);
                Entity press = new Entity();
                press.addChild(new AVSprite(pressed));
                press.addChild(pressNum);

                buttons[i] = new BaseButton(norm, press);
                if (i < 3) {
                    // Here the top row uses i - 1.5, giving -1.5, -0.5 and 0.5 widths for i = 0 to
                    // 2. The bottom row uses i - 5, giving -2, -1, 0 and 1 for i = 3 to 6.
                    buttons[i].setPosition((i - 1.5f) * (buttons[i].getWidth() * 1.1f), 10);
                } else {
                    buttons[i].setPosition((i - 2 - 3) * (buttons[i].getWidth() * 1.1f), 10 - buttons[i].getHeight() * 1.1f);
                }
                addChild(buttons[i]);

                if (!Settings.canPlay((pack - 1) * 7 + i)) {
                    norm.setAlpha(0.5f);
                    press.setAlpha(0.5f);
                }

                if (Settings.completed[(pack - 1) * 7 + i]) {
                    AVSprite tick = new AVSprite(Assets.title.getTextureRegion("tick"));
                    tick.setPosition(70, -5);
                    buttons[i].addChild(tick);
                }


            }
        }
    }

    public void setTint(float r, float g, float b, float a) {

    }

    public void setState(boolean locked) {

    }

    @Override
    protected void onMove(float pTouchAreaLocalX, float pTouchAreaLocalY) {

    }

    /**
     * Stops at the first button that reports containing the point, so later buttons are not asked
     * about that touch.
     */
    public boolean contains(float touchX, float touchY) {


        boolean contains = false;
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].contains(touchX, touchY)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    protected void onClick(float pTouchAreaLocalX, float pTouchAreaLocalY, AVGame game) {

        // Hit-testing uses the inherited touchX and touchY fields, not the local parameters passed
        // in.
        for (int i = 0; i < buttons.length; i++) {

            if (buttons[i].contains(touchX, touchY)) {

                // Clicks on levels that cannot be played do nothing. A playable one stores its
                // one-based level before the GameScreen is built; for example, pack 3 with i = 2
                // stores 17.
                if (Settings.canPlay((pack - 1) * 7 + i)) {
                    AVSound.getSoundPlayer().playSound(6);

                    Settings.level = (pack - 1) * 7 + (i + 1);

                    game.setScreen(new GameScreen(game));
                }
            }

        }

    }

    @Override
    protected void onPress(float pTouchAreaLocalX, float pTouchAreaLocalY) {
    }

    @Override
    protected void onRelease(float pTouchAreaLocalX, float pTouchAreaLocalY) {
        for (int i = 0; i < buttons.length; i++) {

            // a point far outside every button resets its pressed state
            buttons[i].contains(10000, 100000);

        }

    }

    @Override
    public void onClick(float xPos, float yPos) {

    }

    @Override
    public float getWidth() {
        // Reports a width of 0 to the scroll view, whatever the span of the buttons.
        return 0;
    }

}
