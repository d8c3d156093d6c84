package com.sytera.scene.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;

import java.util.HashMap;

/**
 * A bitmap font read from a BMFont .fnt file and its single page image. Each character is one
 * glyph region; its x offset is the pen move before the glyph, its y offset is measured down from
 * the top of the line, and its frame width is the rest of the pen move after it.
 */
public class AVFont {

    private final Texture m_Texture;
    private final float m_LineHeight;
    private final HashMap<Integer, AVFontTextureRegion> m_Glyphs = new HashMap<Integer, AVFontTextureRegion>();

    /**
     * Constructor reading the font file and loading its page.
     * 
     * @param fontFile
     *            The .fnt file; its page image lies beside it.
     */
    public AVFont(FileHandle fontFile) {
        // Flipped data keeps the file's top-down y offsets.
        BitmapFontData data = new BitmapFontData(fontFile, true);
        // Only the first page image is loaded, so every glyph must be on one page. The image is
        // looked up with the same file type as the .fnt file.
        m_Texture = new Texture(Gdx.files.getFileHandle(data.imagePaths[0], fontFile.type()));
        m_LineHeight = data.lineHeight;

        for (Glyph[] page : data.glyphs) {
            // A page with no characters in it is null.
            if (page == null) {
                continue;
            }
            for (Glyph g : page) {
                if (g != null) {
                    // The frame width is xadvance minus xoffset, so the offset plus the width
                    // gives the whole pen move. For example, xoffset 2 and xadvance 12 give width
                    // 10. The glyph's own height is used as the frame height.
                    m_Glyphs.put(g.id, new AVFontTextureRegion(m_Texture, g.srcX, g.srcY, g.width, g.height, 0, 0, g.xadvance - g.xoffset, g.height, g.xoffset, g.yoffset));
                }
            }
        }
    }

    /**
     * @param ch
     *            The character's code.
     * @return The character's glyph region, or null when the font lacks it.
     */
    public AVFontTextureRegion getTextureRegion(int ch) {
        // A character the font lacks gives null, which callers must skip.
        return m_Glyphs.get(ch);
    }

    public Texture getTexture() {
        return m_Texture;
    }

    public float getLineHeight() {
        return m_LineHeight;
    }
}
