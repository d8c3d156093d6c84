/*
 * Holds one placement inside a frame: a region or nested-animator id plus offset, scale, rotation,
 * anchor and alpha, defaulting to identity.
 */
package com.sytera.scene.animation;

public class AnimationChild
{
    public int textureId;
    public float x, y;
    public float scaleX = 1, scaleY = 1;
    public float rotation = 0, anchorX = 0, anchorY = 0;
    public float alpha = 1f;

    @Override
    public String toString()
    {
        return "tid=" + textureId + ",x=" + x + ",y=" + y + ",sx=" + scaleX + ",sy=" + scaleY + ",r=" + rotation + ",ax=" + anchorX + ",ay=" + anchorY;
    }
}
