/*
 * Plays a fixed array of texture regions as a frame-by-frame animation, advancing frames by
 * wall-clock time inside draw rather than in a separate update. The play state, current frame and
 * last step time are shared by the control methods and draw. play and gotoAndPlay reset the timer,
 * so time spent stopped is not caught up. Frame stepping also halts while the static pause flag on
 * Animator is set. Position, rotation and scale are applied only when the object is built with
 * useTransform; otherwise frames draw at the batch's current transform.
 */
package com.sytera.scene.animation;

import com.sytera.scene.AVColor;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class AVSpriteAnimation extends Entity implements Tintable
{
    private boolean m_Playing = true;
    private int m_CurrentFrame = 0;
    private int m_FrameRate = 24;
    private boolean m_Looping = true;
    private final AVTextureRegion[] m_Sprites;
    /**
     * This is the millisecond time of the last frame step. draw advances it by whole frame
     * intervals, so leftover time carries over to the next draw.
     */
    private long m_LastFrame;
    /**
     * The tint is applied through the batch colour on each draw.
     */
    private float m_R = 1, m_G = 1, m_B = 1, m_Alpha = 1;
    private final boolean m_UseTransform;
    private boolean m_CenteredX;

    public AVSpriteAnimation(AVTextureRegion[] sprites)
    {
        m_Sprites = sprites;
        m_LastFrame = System.currentTimeMillis();
        m_UseTransform = false;
    }

    public AVSpriteAnimation(AVTextureRegion[] sprites, boolean useTransform)
    {
        m_Sprites = sprites;
        m_LastFrame = System.currentTimeMillis();
        m_UseTransform = useTransform;
    }

    /**
     * Frames are copied into the existing array up to the shorter length, so the frame count never
     * changes.
     */
    public void setFrames(AVTextureRegion[] sprites)
    {
        for (int i = 0; i < m_Sprites.length && i < sprites.length; i++)
            m_Sprites[i] = sprites[i];
        m_LastFrame = System.currentTimeMillis();
    }

    public void gotoAndStop(int frame)
    {
        // Only the upper end is clamped: frame 10 on a 6-frame array becomes 5.
        m_CurrentFrame = frame >= m_Sprites.length ? m_Sprites.length - 1 : frame;
        m_Playing = false;
    }

    public void setFrameRate(int frameRate)
    {
        // A rate of zero or less becomes 1 and stops playback, which keeps the 1000 / rate divisor
        // nonzero.
        if (frameRate <= 0)
        {
            m_FrameRate = 1;
            stop();
        }
        else
            m_FrameRate = frameRate;
    }

    public void stop()
    {
        m_Playing = false;
    }

    public boolean getPlaying()
    {
        return m_Playing;
    }

    public void play()
    {
        if (!m_Playing)
        {
            m_LastFrame = System.currentTimeMillis();
            m_Playing = true;
        }
    }

    public boolean onFinalFrame()
    {
        return m_CurrentFrame >= m_Sprites.length - 1;
    }

    @Override
    public void draw(SpriteBatch batch)
    {
        // A zero scale with the transform is skipped outright, so the undo step never divides by
        // zero.
        if (!visible || (m_UseTransform && (scaleX == 0 || scaleY == 0)))
            return;

        if (m_Playing && !Animator.m_Paused)
        {
            long time = System.currentTimeMillis();
            // The interval uses integer division, so 24 fps gives 41 ms. With 100 ms elapsed it
            // steps twice (100 > 41, then 59 > 41) and leaves 18 ms for the next draw.
            while (time - m_LastFrame > (1000 / m_FrameRate))
            {
                m_LastFrame += 1000 / m_FrameRate;
                m_CurrentFrame++;

                // Past the end, a looping animation wraps to frame 0; otherwise playback stops on
                // the last frame.
                if (m_CurrentFrame >= m_Sprites.length)
                {
                    if (m_Looping)
                    {
                        m_CurrentFrame = 0;
                    }
                    else
                    {
                        m_Playing = false;
                        m_CurrentFrame = m_Sprites.length - 1;
                    }
                }
            }


        }
        // Now we go for actual drawing
        Matrix4 transform = null;
        if (m_UseTransform)
        {
            transform = batch.getTransformMatrix();
            transform.translate(x, y, 0.0f);
            transform.rotate(0.0f, 0.0f, 1.0f, rotation);
            transform.scale(scaleX, scaleY, 1);

            batch.setTransformMatrix(transform);
        }
        batch.setColor(m_R, m_G, m_B, m_Alpha);

        float xPos = m_Sprites[m_CurrentFrame].getTrimX();
        float yPos = m_Sprites[m_CurrentFrame].getTrimY();
        // The region width is an int, so the halving truncates; this value replaces the trim
        // offset.
        if (m_CenteredX)
            xPos = m_Sprites[m_CurrentFrame].getRegionWidth() / 2;

        batch.draw(m_Sprites[m_CurrentFrame], -xPos, yPos);

        // The colour is reset so that later batch draws are not tinted.
        batch.setColor(1, 1, 1, 1);

        if (m_UseTransform)
        {
            transform.scale(1.0f / scaleX, 1.0f / scaleY, 1);
            transform.rotate(0, 0, 1, -rotation);
            transform.translate(-x, -y, 0);

            batch.setTransformMatrix(transform);
        }
    }

    public void setLooping(boolean looping)
    {
        m_Looping = looping;
    }

    public int getCurrentFrame()
    {
        return m_CurrentFrame;
    }

    public int getNumFrames()
    {
        return m_Sprites.length;
    }

    public void gotoAndPlay(int frame)
    {
        m_CurrentFrame = frame;
        m_Playing = true;
        m_LastFrame = System.currentTimeMillis();
    }


    @Override
    public float getWidth()
    {
        return m_Sprites[m_CurrentFrame].getFrameWidth();
    }

    @Override
    public float getHeight()
    {
        return m_Sprites[m_CurrentFrame].getFrameHeight();
    }

    public void setArtCenteredX(boolean centered)
    {
        m_CenteredX = centered;
    }

    @Override
    public void setTint(float r, float g, float b, float a)
    {
        m_R = r;
        m_G = g;
        m_B = b;
        m_Alpha = a;
    }

    @Override
    public void setTint(AVColor c)
    {
        setTint(c.r, c.g, c.b, c.a);
    }
}
