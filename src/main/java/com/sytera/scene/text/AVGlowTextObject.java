/*
 * Draws a single line of text twice: first each glyph from a glow font, centred behind its
 * partner, then the same characters from the main font on top. setText fills two lists of regions,
 * one per font. The lists stay index-aligned because each character adds to both lists or to
 * neither, so draw can walk them with one shared pen position. Width is summed once in setText and
 * scaled in getWidth. draw applies position, rotation and scale to the batch's transform, then
 * undoes them in reverse order.
 */
package com.sytera.scene.text;

import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVGlowTextObject extends Entity implements AVText, Tintable {

    /**
     * Pixel width given to a space character, read only inside setText, so changing it through
     * setSpace leaves already-built text as it was.
     */
    private static int SPACING = 10;
    /**
     * Extra gap after every glyph at draw time; static and shared by all instances, and counted by
     * getWidth rather than m_Width.
     */
    private static float m_Spacing = 0;
    private float m_Width = 0;
    private float m_Height;
    private float m_Alpha = 1;
    private float m_R = 1, m_G = 1, m_B = 1;
    private final AVFont m_Font;
    private final AVFont m_Glow;
    private String m_Contents;
    private final ArrayList<AVFontTextureRegion> m_GlowChars = new ArrayList<AVFontTextureRegion>();
    private final ArrayList<AVFontTextureRegion> m_TopChars = new ArrayList<AVFontTextureRegion>();

    static public void setSpace(int sp) {
        SPACING = sp;
    }

    /**
     * Both fonts are queried for every character, spaces included, so neither may be null.
     */
    public AVGlowTextObject(final AVFont font, AVFont glow, final String text) {
        this.m_Font = font;
        this.m_Glow = glow;
        setText(text);
    }

    /**
     * Keeps the current alpha and changes only the colour.
     */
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
     * Hit test against the unrotated box from (x, y) to (x + getWidth(), y + getHeight()), with
     * edges counting as inside; with x = 100 and a width of 50, tX = 150 hits and tX = 150.1
     * misses.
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
        // Equal text returns at once, so calling this every frame with the same string costs
        // nothing; text must not be null, because its length is read.
        if (m_Contents == null || !m_Contents.equals(text)) {
            // Any children are dropped on each rebuild.
            while (m_Children.size() > 0) {
                m_Children.remove(0);
            }
            m_Contents = text;
            m_Width = 0;
            m_TopChars.clear();
            m_GlowChars.clear();
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                final int val = ch;
                final AVFontTextureRegion region = m_Font.getTextureRegion(val);
                final AVFontTextureRegion glowRegion = m_Glow.getTextureRegion(val);
                // A space gets a synthetic region SPACING wide with zero offsets, so draw advances
                // the pen by exactly what m_Width counted; "a b" with SPACING 10 adds 10 for the
                // space.
                if (ch == ' ') {
                    m_Width += SPACING;
                    m_TopChars.add(new AVFontTextureRegion(m_Font.getTexture(), 0, 0, SPACING, 1, 0, 0, SPACING, 1, 0, 0));
                    m_GlowChars.add(new AVFontTextureRegion(m_Glow.getTexture(), 0, 0, SPACING, 1, 0, 0, SPACING, 1, 0, 0));
                } else {
                    // A character missing from either font is logged and skipped in both lists,
                    // which keeps glyph i of one list matched with glyph i of the other, and it
                    // adds no width.
                    if (region == null) {
                        System.out.println("cannot find " + ch + " val = " + val);
                    } else if (glowRegion == null) {
                        System.out.println("glow cannot find " + ch + " val = " + val);
                    } else {
                        m_TopChars.add(region);
                        m_GlowChars.add(glowRegion);
                        // Width counts frame width plus x offset; getWidth adds m_Spacing.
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
        // Hidden or zero-scaled text draws nothing, which also keeps the 1 / scaleX and 1 / scaleY
        // below from dividing by zero.
        if (visible && scaleX != 0 && scaleY != 0) {
            // Changes are applied to this matrix and set on the batch, then undone in reverse
            // order (scale, rotate, translate) so the batch ends with the transform it started
            // with.
            Matrix4 transform = batch.getTransformMatrix();
            transform.translate(x, y, 0);
            if (rotation != 0) {
                transform.rotate(0, 0, 1, rotation);
            }
            if (scaleX != 1 || scaleY != 1) {
                transform.scale(scaleX, scaleY, 1);
            }
            batch.setTransformMatrix(transform);

            // The glow pass uses white at the current alpha so the glow texture keeps its own
            // colours; the tint applies only to the top pass.
            batch.setColor(1, 1, 1, m_Alpha);
            float pos = 0;
            for (int i = 0; i < m_TopChars.size(); i++) {
                final AVFontTextureRegion top = m_TopChars.get(i);
                final AVFontTextureRegion glow = m_GlowChars.get(i);


                // Places the bottom of the glyph at line height minus frame height minus y offset;
                // a line height of 40, frame height of 30 and y offset of 4 give yPos = 6.
                final float yPos = -m_TopChars.get(i).getFrameHeight() - m_TopChars.get(i).getYOffset() + m_Font.getLineHeight();

                // centre the glow glyph behind the top glyph
                final float tx = (glow.getRegionWidth() - top.getRegionWidth()) / 2;
                // With a glow 41 wide and a top glyph 30 wide, integer division gives tx = 5, so
                // the glow is drawn 5 pixels left of the top glyph.
                final float ty = (glow.getRegionHeight() - top.getRegionHeight()) / 2;
                // The pen advances by the top glyph's x offset before drawing and by its frame
                // width plus m_Spacing after, the same steps as the second loop, so both passes
                // put glyph i at the same position.
                pos += top.getXOffset();
                batch.draw(m_GlowChars.get(i), pos - tx, yPos - ty);
                pos += top.getFrameWidth() + m_Spacing;

            }
            // The top pass is tinted with the stored colour.
            batch.setColor(m_R, m_G, m_B, m_Alpha);
            pos = 0;
            for (int i = 0; i < m_TopChars.size(); i++) {
                pos += m_TopChars.get(i).getXOffset();
                final float yPos = -m_TopChars.get(i).getFrameHeight() - m_TopChars.get(i).getYOffset() + m_Font.getLineHeight();
                batch.draw(m_TopChars.get(i), pos, yPos);
                pos += m_TopChars.get(i).getFrameWidth() + m_Spacing;
            }
            // Inverse scale, rotation and translation, in the reverse of the order they were
            // applied.
            if (scaleX != 1 || scaleY != 1) {
                transform.scale(1 / scaleX, 1 / scaleY, 1);
            }
            if (rotation != 0) {
                transform.rotate(0, 0, 1, -rotation);
            }
            transform.translate(-x, -y, 0);
            // Resets the batch colour to opaque white so later draws are not tinted.
            batch.setColor(1, 1, 1, 1);
            batch.setTransformMatrix(transform);
        }
    }

    /**
     * Adds m_Spacing once per glyph, matching draw, then scales; m_Width 120 with 5 glyphs and
     * spacing 2 gives 130, and scaleX 2 gives 260.
     */
    public float getWidth() {
        return (m_Width + m_Spacing * m_TopChars.size()) * scaleX;
    }

    /**
     * Height is the font's line height times scaleY, whatever glyphs the text holds.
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

    public float getR() {
        return m_R;
    }

    public float getG() {
        return m_G;
    }

    public float getB() {
        return m_B;
    }

}
