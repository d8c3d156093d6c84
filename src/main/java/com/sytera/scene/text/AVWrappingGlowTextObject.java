/*
 * Lays out text in lines wrapped at a maximum width and draws each glyph twice: a glow pass from a
 * second font, then a coloured pass from the main font. setText splits the text on single spaces,
 * groups glyph regions into words and words into lines, and builds a glow structure of the same
 * shape so draw can index both with the same counters. It also records each line's width, which
 * justification uses, and the total height. The top pass cycles a palette across glyphs, and the
 * colour index carries over across words and lines.
 */
package com.sytera.scene.text;

import com.sytera.scene.AVColor;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVWrappingGlowTextObject extends Entity implements AVText, Tintable {
    private final AVFont m_Font;
    private AVFont m_GlowFont;
    private String m_Contents;
    private final float m_MaxWidth;
    /**
     * Lines hold words, and words hold glyph regions; m_Glowlines always has the same shape, with
     * one glow region per top region.
     */
    private final ArrayList<ArrayList<ArrayList<AVFontTextureRegion>>> m_Lines, m_Glowlines;
    /**
     * Pen width of each line, including the 10-pixel gap after every word, the last one too; words
     * 30 and 40 wide give 90.
     */
    private final ArrayList<Integer> m_LineWidths;
    /**
     * Sum of each wrapped line's height plus lineSpacing, plus the last line's height, using the
     * lineSpacing in force at the last rebuild.
     */
    private float m_Height;
    private float m_Spacing;
    private float m_R = 1, m_G = 1, m_B = 1;
    private float m_Alpha = 1;

    /**
     * Palette cycled glyph by glyph in the top pass; defaults to a single opaque white.
     */
    private AVColor m_Colors[] = {new AVColor(1, 1, 1, 1)};
    private float lineSpacing = 0.0f;

    public AVWrappingGlowTextObject(final AVFont font, final AVFont glowFont, final String contents, final float maxWidth) {
        this.m_Font = font;
        this.m_GlowFont = glowFont;
        this.m_MaxWidth = maxWidth;
        this.m_Lines = new ArrayList<ArrayList<ArrayList<AVFontTextureRegion>>>();
        this.m_Glowlines = new ArrayList<ArrayList<ArrayList<AVFontTextureRegion>>>();
        this.m_LineWidths = new ArrayList<Integer>();
        m_Justification = Justification.LEFT;
        setText(contents);
    }

    private Justification m_Justification;

    public void setJustification(Justification justification) {
        m_Justification = justification;
    }

    /**
     * LEFT starts at 0, RIGHT at maxWidth minus the line width, and any other value at minus half
     * the line width, so centred lines are centred on x; a 90-wide line with maxWidth 200 gives
     * 110 for RIGHT and -45 for centred.
     */
    private float getRenderX(final int line) {
        float xPos;
        if (m_Justification == Justification.LEFT) {
            xPos = 0;
        } else if (m_Justification == Justification.RIGHT) {
            xPos = (int) (m_MaxWidth - m_LineWidths.get(line));
        } else {
            xPos = -m_LineWidths.get(line) / 2;
        }
        return xPos;
    }

    /**
     * Height of the tallest region in the word, or 0 for an empty word.
     */
    private float getWordHeight(final ArrayList<AVFontTextureRegion> word) {
        float wordHeight = 0;
        for (int k = 0; k < word.size(); k++) {
            if (word.get(k).getRegionHeight() > wordHeight) {
                wordHeight = word.get(k).getRegionHeight();
            }
        }
        return wordHeight;
    }

    public void draw(final SpriteBatch batch) {

        if (visible && scaleX != 0 && scaleY != 0) {

            // Rotation and scale are always applied here and undone in reverse order at the end;
            // scale cannot be zero at this point, because of the check above.
            final Matrix4 transform = batch.getTransformMatrix();
            transform.translate(x, y, 0);
            transform.rotate(0, 0, 1, rotation);
            transform.scale(scaleX, scaleY, 1);
            batch.setTransformMatrix(transform);
            batch.setColor(m_R, m_G, m_B, m_Alpha);

            // Lines run downward from y: each line lowers yPos by its tallest region plus
            // lineSpacing.
            float yPos = 0;

            for (int i = 0; i < m_Lines.size(); i++) {

                float xPos = getRenderX(i);

                float lineHeight = 0;

                final ArrayList<ArrayList<AVFontTextureRegion>> line = m_Lines.get(i);
                final ArrayList<ArrayList<AVFontTextureRegion>> glowLine = m_Glowlines.get(i);

                for (int ii = 0; ii < line.size(); ii++) {
                    final ArrayList<AVFontTextureRegion> word = line.get(ii);
                    final ArrayList<AVFontTextureRegion> glowWord = glowLine.get(ii);
                    float wordHeight = getWordHeight(word);

                    if (wordHeight > lineHeight) {
                        lineHeight = wordHeight;
                    }

                    // Glow glyphs are drawn in white at the current alpha, leaving their texture
                    // colours as they are.
                    batch.setColor(1, 1, 1, m_Alpha);
                    for (int k = 0; k < word.size(); k++) {

                        final AVFontTextureRegion ch = word.get(k);
                        final AVFontTextureRegion gch = glowWord.get(k);

                        // centre the glow glyph behind the top glyph
                        final float tx = (gch.getRegionWidth() - ch.getRegionWidth()) / 2;
                        final float ty = (gch.getRegionHeight() - ch.getRegionHeight()) / 2;

                        // The glow is shifted left by half the width difference and up by half the
                        // height difference; a glow 10 pixels wider and taller than its glyph is
                        // drawn 5 left and 5 up.
                        batch.draw(gch, xPos - tx, yPos - gch.getRegionHeight() - gch.getYOffset() + ty);
                        // The pen moves by the top glyph's width, so both passes place each glyph
                        // at the same x.
                        xPos += ch.getRegionWidth() + m_Spacing;
                    }
                    // Same 10-pixel word gap as setText, keeping drawn lines the width recorded in
                    // m_LineWidths.
                    xPos += 10;
                }
                yPos -= (lineHeight + lineSpacing);
            }

            // The palette index is not reset per line or word; with 3 colours, glyphs 1 to 5 get
            // colours 0, 1, 2, 0, 1.
            int currentColor = 0;
            yPos = 0;

            for (int i = 0; i < m_Lines.size(); i++) {

                float xPos = getRenderX(i);

                float lineHeight = 0;

                final ArrayList<ArrayList<AVFontTextureRegion>> line = m_Lines.get(i);

                for (int ii = 0; ii < line.size(); ii++) {
                    final ArrayList<AVFontTextureRegion> word = line.get(ii);
                    float wordHeight = getWordHeight(word);

                    if (wordHeight > lineHeight) {
                        lineHeight = wordHeight;
                    }
                    for (int k = 0; k < word.size(); k++) {
                        final AVFontTextureRegion ch = word.get(k);
                        final AVColor color = m_Colors[currentColor];
                        currentColor++;
                        if (currentColor >= m_Colors.length) {
                            currentColor = 0;
                        }
                        batch.setColor(color.r, color.g, color.b, m_Alpha);
                        // The glyph hangs below yPos by its region height plus y offset.
                        batch.draw(ch, xPos, yPos - ch.getRegionHeight() - ch.getYOffset());
                        xPos += ch.getRegionWidth() + m_Spacing;
                    }
                    xPos += 10;
                }
                yPos -= (lineHeight + lineSpacing);
            }
            transform.scale(1 / scaleX, 1 / scaleY, 1);
            transform.rotate(0, 0, 1, -rotation);
            transform.translate(-x, -y, 0);
            // Opaque white is restored so later draws are not tinted.
            batch.setColor(1, 1, 1, 1);
            batch.setTransformMatrix(transform);
        }
    }

    @Override
    public void setText(final String contents) {
        // Rebuilds only for different text; contents must not be null, because it is split.
        if (m_Contents == null || !m_Contents.equals(contents)) {
            while (m_Children.size() > 0) {
                m_Children.remove(0);
            }
            m_Contents = contents;

            // The old lines, their widths and the height are dropped.
            m_Lines.clear();
            m_Glowlines.clear();
            m_LineWidths.clear();
            m_Height = 0;

            // Consecutive spaces give empty words that still add a 10-pixel gap, and String.split
            // drops trailing empty strings; "a  b" gives ["a", "", "b"].
            final String[] words = contents.split(" ");
            ArrayList<ArrayList<AVFontTextureRegion>> line = new ArrayList<ArrayList<AVFontTextureRegion>>();
            ArrayList<ArrayList<AVFontTextureRegion>> glowLine = new ArrayList<ArrayList<AVFontTextureRegion>>();

            int xPos = 0;
            int lineHeight = 0;

            for (int i = 0; i < words.length; i++) {
                ArrayList<AVFontTextureRegion> word = new ArrayList<AVFontTextureRegion>();
                ArrayList<AVFontTextureRegion> glowWord = new ArrayList<AVFontTextureRegion>();
                int wordWidth = 0;
                int wordHeight = 0;

                for (int j = 0; j < words[i].length(); j++) {
                    char ch = words[i].charAt(j);
                    final int val = ch;
                    final AVFontTextureRegion region = m_Font.getTextureRegion(val);
                    final AVFontTextureRegion glowRegion = m_GlowFont.getTextureRegion(val);
                    // A glyph missing from the glow font is drawn from the top font in the glow
                    // pass too.
                    if (region == null) {
                        System.out.println("cannot find " + ch + " val = " + val);

                    } else {
                        word.add(region);
                        glowWord.add(glowRegion != null ? glowRegion : region);
                        // Word width is the sum of the frame widths of the glyphs that were found.
                        wordWidth += region.getFrameWidth();
                        if (region.getFrameHeight() > wordHeight) {
                            wordHeight = region.getFrameHeight();
                        }
                    }
                }
                // A word that is too wide for an empty line stays on it rather than wrapping.
                if (xPos + wordWidth > m_MaxWidth && !line.isEmpty()) {
                    // Closes the current line; its stored width includes the trailing 10-pixel
                    // gap.
                    m_Lines.add(line);
                    m_Glowlines.add(glowLine);
                    m_LineWidths.add(xPos);
                    line = new ArrayList<ArrayList<AVFontTextureRegion>>();
                    glowLine = new ArrayList<ArrayList<AVFontTextureRegion>>();
                    line.add(word);
                    glowLine.add(glowWord);
                    // The pen after a wrapped word takes the same 10-pixel gap as the else branch.
                    xPos = wordWidth + 10;
                    // The finished line's height plus lineSpacing is added, and the new line's
                    // height starts from this word alone.
                    m_Height += lineHeight + lineSpacing;
                    lineHeight = wordHeight;
                } else {
                    line.add(word);
                    glowLine.add(glowWord);
                    xPos += wordWidth + 10;
                    if (wordHeight > lineHeight) {
                        lineHeight = wordHeight;
                    }
                }
            }
            // The last line is always added, even if empty; "" splits to one empty word, giving
            // one line of width 10 and a height of 0.
            m_Height += lineHeight;
            m_LineWidths.add(xPos);
            m_Lines.add(line);
            m_Glowlines.add(glowLine);
        }
    }

    @Override
    public void setTint(final float r, final float g, final float b, final float a) {
        m_R = r;
        m_G = g;
        m_B = b;
        setAlpha(a);
    }

    @Override
    public void setTint(final AVColor color) {
        setTint(color.r, color.g, color.b, color.a);
    }

    /**
     * Spacing for this instance only, added after each glyph in draw; setText does not count it in
     * line widths.
     */
    public void setSpacing(final float spacing) {
        m_Spacing = spacing;
    }

    @Override
    public float getWidth() {
        // Reports the wrap width, not the widest laid-out line.
        return m_MaxWidth;
    }

    @Override
    public float getHeight() {
        return m_Height;
    }

    @Override
    public float getAlpha() {
        return m_Alpha;
    }

    @Override
    public void setAlpha(final float alpha) {
        m_Alpha = alpha;
    }

    /**
     * The array is stored as passed and needs at least one entry, since draw reads entry 0 for the
     * first glyph.
     */
    public void setColors(final AVColor colors[]) {
        m_Colors = colors;
    }

    /**
     * Changes line gaps in draw at once, but getHeight reflects it only after setText rebuilds
     * with different text.
     */
    public void setLineSpacing(final float spacing) {
        lineSpacing = spacing;
    }

}
