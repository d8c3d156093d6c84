/*
 * Plays a 20-frame animation built from regions of the title3 atlas, taken in the numeric order of
 * their names, as this entity's only child.
 */
package com.sytera.agrr.menu;

import com.sytera.agrr.Assets;
import com.sytera.scene.Entity;
import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.texture.AVTextureRegion;

public class ButtonGran extends Entity {

    public ButtonGran() {
        // The array length must match the assignments below; any slot left unfilled would stay
        // null and be handed to the animation.
        AVTextureRegion[] textures = new AVTextureRegion[20];

        // Frame names are one-based and zero-padded to three digits, so index i holds frame number
        // i + 1.
        textures[0] = Assets.title3.getTextureRegion("bannana001");
        textures[1] = Assets.title3.getTextureRegion("bannana002");
        textures[2] = Assets.title3.getTextureRegion("bannana003");
        textures[3] = Assets.title3.getTextureRegion("bannana004");
        textures[4] = Assets.title3.getTextureRegion("bannana005");
        textures[5] = Assets.title3.getTextureRegion("bannana006");
        textures[6] = Assets.title3.getTextureRegion("bannana007");
        textures[7] = Assets.title3.getTextureRegion("bannana008");
        textures[8] = Assets.title3.getTextureRegion("bannana009");
        textures[9] = Assets.title3.getTextureRegion("bannana010");
        textures[10] = Assets.title3.getTextureRegion("bannana011");
        textures[11] = Assets.title3.getTextureRegion("bannana012");
        textures[12] = Assets.title3.getTextureRegion("bannana013");
        textures[13] = Assets.title3.getTextureRegion("bannana014");
        textures[14] = Assets.title3.getTextureRegion("bannana015");
        textures[15] = Assets.title3.getTextureRegion("bannana016");
        textures[16] = Assets.title3.getTextureRegion("bannana017");
        textures[17] = Assets.title3.getTextureRegion("bannana018");
        textures[18] = Assets.title3.getTextureRegion("bannana019");
        textures[19] = Assets.title3.getTextureRegion("bannana020");

        // The animation receives the frames in array order, so adding a frame means changing both
        // the array size and the list of assignments.
        final AVSpriteAnimation anim = new AVSpriteAnimation(
                textures);
        this.addChild(anim);

    }
}
