/*
 * Extends a texture region with x and y offsets for one glyph. The offsets are fixed at
 * construction, and the text objects read them to place each glyph along a line.
 */
package com.sytera.scene.text;

import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.Texture;

public class AVFontTextureRegion extends AVTextureRegion {
    private int m_yOffset;
    private int m_xOffset;

    /**
     * The last two arguments are the glyph offsets; all other arguments pass unchanged to the base
     * region.
     */
    public AVFontTextureRegion(Texture texture, int x, int y, int width, int height, int trimX, int trimY, int frameWidth, int frameHeight, int xOffset, int yOffset) {
        super(texture, x, y, width, height, trimX, trimY, frameWidth, frameHeight);
        m_yOffset = yOffset;
        m_xOffset = xOffset;
    }

    public int getXOffset() {
        return m_xOffset;
    }

    public int getYOffset() {
        return m_yOffset;
    }

}
