/*
 * Links an integer id used by frame children to a texture region.
 */
package com.sytera.scene.animation;

import com.sytera.texture.AVTextureRegion;

public class AnimationIndex
{
    public int index;
    public AVTextureRegion textureRegion;

    @Override
    public String toString()
    {
        return "id=" + index + ",text=" + textureRegion;
    }
}
