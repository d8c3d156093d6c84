/*
 * Draws a bar image with a fill image on top, cropping the fill to the stored progress fraction so
 * that it grows left to right or, when vertical, upward from the bottom. The entity's position,
 * rotation and scale are pushed onto the batch transform for the two draws and then undone.
 */
package com.sytera.scene;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

public class ProgressBar extends Entity
{
    private TextureRegion m_Bar, m_Fill;
    private float m_Progress = 0;
    private boolean m_Vertical;

    public ProgressBar(TextureRegion bar, TextureRegion fill, boolean vertical)
    {
        m_Bar = bar;
        m_Fill = fill;
        m_Vertical = vertical;
    }

    public ProgressBar(TextureRegion bar, TextureRegion fill)
    {
        this(bar, fill, false);
    }

    @Override
    public void draw(SpriteBatch batch)
    {
        if (!visible)
            return;
        // A zero scale is skipped so that the later 1/scale undo step never divides by zero.
        if (scaleX == 0 || scaleY == 0)
            return;

        Matrix4 transform = batch.getTransformMatrix();
        transform.translate(x, y, 0);
        transform.rotate(0, 0, 1, rotation);
        transform.scale(scaleX, scaleY, 1);

        batch.setTransformMatrix(transform);

        TextureRegion croppedFill;

        if (!m_Vertical)
        {
            // The width is truncated to whole pixels: a 200-pixel fill at progress 0.5 keeps its
            // left 100 pixels.
            croppedFill = new TextureRegion(m_Fill.getTexture(), m_Fill.getRegionX(), m_Fill.getRegionY(), (int) (m_Fill.getRegionWidth() * m_Progress), m_Fill.getRegionHeight());
        }
        else
        {
            int ht = (int) (m_Fill.getRegionHeight() * m_Progress);
            // This keeps the bottom ht rows of the region: a height of 80 at 0.25 gives ht 20 and
            // py = regionY + 60.
            int py = m_Fill.getRegionY() + m_Fill.getRegionHeight() - ht;

            croppedFill = new TextureRegion(m_Fill.getTexture(), m_Fill.getRegionX(), py, m_Fill.getRegionWidth(), ht);
        }
        batch.draw(m_Bar, 0, 0);
        batch.draw(croppedFill, 0, 0);

        // The undo runs in reverse order, which restores the batch transform for the entities
        // drawn after this one.
        transform.scale(1f / scaleX, 1f / scaleY, 1);
        transform.rotate(0, 0, 1, -rotation);
        transform.translate(-x, -y, 0);

        batch.setTransformMatrix(transform);
    }

    @Override
    public float getWidth()
    {
        return m_Bar.getRegionWidth();
    }

    @Override
    public float getHeight()
    {
        return m_Bar.getRegionHeight();
    }

    /**
     * Progress is clamped to 0..1, so the crop never exceeds the fill region.
     */
    public void setProgress(float p)
    {
        if (p > 1f)
            p = 1f;
        else if (p < 0f)
            p = 0;
        m_Progress = p;
    }

    public float getVal()
    {
        return m_Progress;
    }
}
