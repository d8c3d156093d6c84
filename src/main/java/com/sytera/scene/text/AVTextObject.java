/*
 * Draws one line of text from a single font. setText turns each character into a glyph region,
 * logging and skipping characters the font lacks, and sums the laid-out width. draw applies
 * position, rotation and scale to the batch transform, places glyphs left to right using each
 * region's offsets, and then undoes the transform. getWidth and getHeight report the scaled size,
 * and contains uses them for hit tests.
 */
package com.sytera.scene.text;

import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVTextObject extends Entity implements AVText, Tintable {

    /**
     * Pixel width used for a space, read only when setText builds the glyph list.
     */
    private static int SPACING = 10;
    /**
     * Extra gap added after each glyph when drawing; shared by all instances and counted in
     * getWidth.
     */
    private static float m_Spacing = 0;
    private float m_Width = 0;
    private float m_Height;
    private float m_Alpha = 1;
    private float m_R = 1, m_G = 1, m_B = 1;
    private final AVFont m_Font;
    private String m_Contents;
    private final ArrayList<AVFontTextureRegion> m_Chars = new ArrayList<AVFontTextureRegion>();

    static public void setSpace(int sp) {
        SPACING = sp;
    }

    /**
     * Starts with empty text, so there are no glyphs and no width until setText is called.
     */
    public AVTextObject(final AVFont font) {
        this(font, "");
    }

    public AVTextObject(final AVFont font, final String text) {

        this.m_Font = font;
        setText(text);
    }

    public void setTint(final float r, final float g, final float b) {
        setTint(r, g, b, this.m_Alpha);
    }

    @Override
    public void setTint(AVColor color) {
        setTint(color.r, color.g, color.b, color.a);
    }

    static public void setSpacing(float spacing) {
        m_Spacing = spacing;
    }


    public float getX() {
        return x;
    }

    /**
     * Hit test on the unrotated box spanning getWidth() by getHeight() from (x, y), edges
     * inclusive.
     */
    @Override
    public boolean contains(float tX, float tY) {
        boolean contained = false;
        float minY = y;
        float maxY = y + getHeight();
        if (tY >= minY && tY <= maxY) {
            float minX = x;
            float maxX = x + getWidth();
            if (tX >= minX && tX <= maxX) {
                contained = true;
            }
        }
        return contained;
    }

    public void setText(String text) {
        // Rebuilds only when the text differs from the last value; text must not be null.
        if (m_Contents == null || !m_Contents.equals(text)) {
            while (m_Children.size() > 0) {
                m_Children.remove(0);
            }
            m_Contents = text;
            m_Width = 0;
            m_Chars.clear();
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                final int val = ch;
                final AVFontTextureRegion region = m_Font.getTextureRegion(val);
                // A space becomes a zero-offset region SPACING wide, so the pen in draw moves by
                // the same amount that m_Width adds.
                if (ch == ' ') {
                    m_Width += SPACING;
                    m_Chars.add(new AVFontTextureRegion(m_Font.getTexture(), 0, 0, SPACING, 1, 0, 0, SPACING, 1, 0, 0));
                } else {
                    // A missing glyph is logged and skipped, and it contributes no width.
                    if (region == null) {
                        System.out.println("cannot find " + ch + " val = " + val);

                    } else {
                        m_Chars.add(region);
                        // Each glyph adds its frame width plus x offset, the same amount draw
                        // advances before m_Spacing; glyphs 12 and 14 wide with x offset 1 give
                        // 28.
                        m_Width += region.getFrameWidth() + region.getXOffset();
                        if (region.getFrameHeight() > m_Height) {
                            m_Height = region.getFrameHeight();
                        }
                    }
                }
            }
        }
    }

    public void draw(SpriteBatch batch) {
        // Nothing is drawn when hidden or at zero scale, which also keeps the inverse scale below
        // from dividing by zero.
        if (visible && scaleX != 0 && scaleY != 0) {
            // The transform is changed, set on the batch, and unwound by the inverse steps at the
            // end so the batch's transform is unchanged afterwards.
            Matrix4 transform = batch.getTransformMatrix();
            transform.translate(x, y, 0);
            if (rotation != 0) {
                transform.rotate(0, 0, 1, rotation);
            }
            if (scaleX != 1 || scaleY != 1) {
                transform.scale(scaleX, scaleY, 1);
            }
            batch.setTransformMatrix(transform);

            batch.setColor(m_R, m_G, m_B, m_Alpha);
            float pos = 0;
            for (int i = 0; i < m_Chars.size(); i++) {
                pos += m_Chars.get(i).getXOffset();
                // The glyph bottom sits at the font's line height minus frame height minus y
                // offset, measured up from y; 40 - 30 - 4 puts it at 6.
                final float yPos = -m_Chars.get(i).getFrameHeight() - m_Chars.get(i).getYOffset() + m_Font.getLineHeight();
                batch.draw(m_Chars.get(i), pos, yPos);
                // Advances by frame width plus the shared spacing, so the total advance equals
                // getWidth before scaling.
                pos += m_Chars.get(i).getFrameWidth() + m_Spacing;
            }
            if (scaleX != 1 || scaleY != 1) {
                transform.scale(1 / scaleX, 1 / scaleY, 1);
            }
            if (rotation != 0) {
                transform.rotate(0, 0, 1, -rotation);
            }
            transform.translate(-x, -y, 0);
            // Restores opaque white so the tint does not carry into later draws.
            batch.setColor(1, 1, 1, 1);
            batch.setTransformMatrix(transform);
        }
    }

    /**
     * With m_Width 100, 4 glyphs and m_Spacing 3, this returns 112 at scaleX 1.
     */
    public float getWidth() {
        // The spacing is added here, as it may change after the text is set.
        return (m_Width + m_Spacing * m_Chars.size()) * scaleX;
    }

    /**
     * Reports the font's line height times scaleY, whatever glyphs are present.
     */
    public float getHeight() {
        return m_Font.getLineHeight() * scaleY;
    }


    public float getY() {
        return y;
    }

    @Override
    public void setAlpha(float alpha) {
        m_Alpha = alpha;
        for (int i = 0; i < m_Children.size(); i++) {
            m_Children.get(i).setAlpha(alpha);
            this.m_Alpha = alpha;
        }
    }

    @Override
    public float getAlpha() {
        return m_Alpha;

    }

    @Override
    public void setTint(float r, float g, float b, float a) {
        m_R = r;
        m_G = g;
        m_B = b;
        m_Alpha = a;
        for (int i = 0; i < m_Children.size(); i++) {
            if (m_Children.get(i) instanceof AVSprite) {
                ((AVSprite) m_Children.get(i)).setTint(r, g, b, a);
            }
        }
    }

    public String getText() {
        return m_Contents;
    }
}
