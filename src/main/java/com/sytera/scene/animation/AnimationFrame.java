/*
 * Lists the placements of one animation frame, which are drawn in list order.
 */
package com.sytera.scene.animation;

import java.util.ArrayList;

public class AnimationFrame
{
    public ArrayList<AnimationChild> children = new ArrayList<>();
}
