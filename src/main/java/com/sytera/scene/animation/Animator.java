/*
 * Plays a frame animation described by an XML file, in which each frame lists child placements of
 * texture regions or of nested Animator instances. The constructor resolves each "tex" entry in
 * one of two ways: a named InternalAnimator gets the entry's id, and any other name becomes a
 * region from the TextureManager. It then converts every "frame" element into AnimationChild
 * records. draw advances frames by elapsed wall-clock time, pushes this entity's transform, draws
 * each child of the current frame by id and then restores the transform. getWidth and getHeight
 * measure the child extents of the current frame.
 */
package com.sytera.scene.animation;

import com.sytera.scene.Entity;
import com.sytera.texture.AVTextureRegion;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class Animator extends Entity
{
    private boolean m_Playing = true;
    private int m_CurrentFrame = 0;
    /**
     * This flag is static, so it pauses frame stepping for every Animator and AVSpriteAnimation at
     * once. Drawing continues, and because the step timer is not reset, the elapsed time is caught
     * up after unpausing.
     */
    public static boolean m_Paused = false;
    private boolean m_Custom = true;
    private int m_FrameRate = 30;
    private boolean m_Looping = true;

    /**
     * These nested animators are supplied by the caller, and the constructor writes their index
     * fields.
     */
    private ArrayList<InternalAnimator> m_Internals;
    private ArrayList<AnimationIndex> m_TextureRegions;
    private ArrayList<AnimationFrame> m_Frames;

    private long m_LastFrame;

    public Animator(String xmlFile, TextureManager t, ArrayList<InternalAnimator> internals)
    {
        m_Internals = internals;

        m_TextureRegions = new ArrayList<>();

        m_Frames = new ArrayList<>();

        String xml = Gdx.files.internal(xmlFile).readString();

        XmlReader xmlReader = new XmlReader();
        XmlReader.Element root = xmlReader.parse(xml);
        Array<XmlReader.Element> textures;
        textures = root.getChildrenByName("tex");

        for (int i = 0; i < textures.size; i++)
        {
            String name = textures.get(i).getAttribute("n");

            // Entries match by name. The first internal with that name takes the id, and the loop
            // ends by setting j past the end.
            boolean found = false;

            for (int j = 0; j < internals.size(); j++)
            {
                if (internals.get(j).name.equals(name))
                {
                    found = true;
                    internals.get(j).index = textures.get(i).getIntAttribute("i");
                    j = internals.size();
                }
            }

            // A name that matches no internal is looked up in the TextureManager and stored under
            // the same id.
            if (!found)
            {
                int index = textures.get(i).getIntAttribute("i");

                AnimationIndex animIndex = new AnimationIndex();
                animIndex.index = index;

                animIndex.textureRegion = t.getTextureRegion(name);

                m_TextureRegions.add(animIndex);
            }
        }

        Array<XmlReader.Element> frameElements = root.getChildrenByName("frame");

        for (int i =0;i<frameElements.size;i++)
        {
            AnimationFrame frame =new AnimationFrame();
            m_Frames.add(frame);

            XmlReader.Element frameElement = frameElements.get(i);

            for (int j=0;j<frameElement.getChildCount();j++)
            {
                XmlReader.Element kid = frameElement.getChild(j);

                AnimationChild c = new AnimationChild();
                c.textureId = kid.getIntAttribute("s");
                c.x = kid.getFloatAttribute("x");
                // y, r and ay are negated on load, which flips the vertical axis and the rotation
                // direction. alpha, ax and ay are optional and otherwise keep the AnimationChild
                // defaults.
                c.y = -kid.getFloatAttribute("y");

                c.scaleX = kid.getFloatAttribute("sx");
                c.scaleY = kid.getFloatAttribute("sy");

                c.rotation = -kid.getFloatAttribute("r");
                if (kid.getAttributes().containsKey("alpha"))
                    c.alpha = kid.getFloatAttribute("alpha");

                if (kid.getAttributes().containsKey("ax"))
                    c.anchorX = kid.getFloatAttribute("ax");

                if (kid.getAttributes().containsKey("ay"))
                    c.anchorY = -kid.getFloatAttribute("ay");

                frame.children.add(c);
            }
        }

        m_LastFrame = System.currentTimeMillis();
    }

    public Animator(String xmlFile, TextureManager t)
    {
        this(xmlFile, t, new ArrayList<InternalAnimator>(0));
    }

    public Animator(String xmlFile, TextureManager t, boolean flip)
    {
        this(xmlFile, t, new ArrayList<InternalAnimator>(0));

        // A scale of -1 mirrors the whole animation horizontally about its x position.
        if (flip)
            scaleX = -1;
    }

    public void gotoAndStop(int frame)
    {
        m_CurrentFrame = frame >= m_Frames.size() ? m_Frames.size() - 1 : frame;
        m_Playing = false;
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

    public void gotoAndPlay(int frame)
    {
        if (!m_Playing)
        {
            m_LastFrame = System.currentTimeMillis();
        }
        m_Playing = true;
        // The frame is clamped to the last one, and the step timer restarts whether or not the
        // animation was already playing.
        m_CurrentFrame = frame >= m_Frames.size() ? m_Frames.size() - 1 : frame;
        m_LastFrame = System.currentTimeMillis();
    }

    public int getCurrentFrame()
    {
        return m_CurrentFrame;
    }

    public int getNumFrames()
    {
        return  m_Frames.size();
    }

    @Override
    public void draw(SpriteBatch batch)
    {
        // A zero scale is skipped so that the undo step below never divides by zero.
        if (!visible || scaleX == 0 || scaleY == 0)
        {
            return;
        }

        if (m_Playing && !m_Paused)
        {
            long time = System.currentTimeMillis();
            // The interval uses integer division, so 30 fps gives 33 ms. Each elapsed interval
            // advances one frame, and at the end the frame wraps or stops.
            while (time - m_LastFrame > (1000 / m_FrameRate))
            {
                m_LastFrame += (1000 / m_FrameRate);
                m_CurrentFrame++;

                if (m_CurrentFrame >= m_Frames.size())
                {
                    if (m_Looping)
                    {
                        m_CurrentFrame = 0;
                    }
                    else
                    {
                        m_Playing = false;
                        m_CurrentFrame = m_Frames.size() - 1;
                    }
                }
            }


        }
        // Now we go for actual drawing
        Matrix4 transform = batch.getTransformMatrix();
        transform.translate(x, y, 0.0f);
        transform.rotate(0.0f, 0.0f, 1.0f, rotation);
        transform.scale(scaleX, scaleY, 1);

        batch.setTransformMatrix(transform);


        // Children are drawn in list order, so later ones appear over earlier ones.
        ArrayList<AnimationChild> children = m_Frames.get(m_CurrentFrame).children;

        for (int i =0;i<children.size();i++)
        {
            AnimationChild child = children.get(i);

            int textureRegionId = child.textureId;

            // Region ids are searched first; the first match draws and ends the search.
            for (int j = 0; j<m_TextureRegions.size();j++)
            {
                if (m_TextureRegions.get(j).index == textureRegionId)
                {
                    AVTextureRegion t = m_TextureRegions.get(j).textureRegion;

                    // The anchor offset serves as both the draw shift and the rotation and scale
                    // origin. A width of 64 with anchorX 0.5 gives origin 32 and draws at child.x
                    // - 32, so the anchor point lands on child.x. anchorY was stored negated, so
                    // ay 0.5 on a height of 40 gives origin 20.
                    float scaleXPos = t.getRegionWidth() * child.anchorX;
                    float scaleYPos = -t.getRegionHeight() * child.anchorY;
                    float myXPos = child.x - scaleXPos;
                    float myYPos = child.y - scaleYPos;

                    batch.setColor(1,1,1, child.alpha);
                    batch.draw(t, myXPos, myYPos, scaleXPos, scaleYPos, t.getRegionWidth(), t.getRegionHeight(), child.scaleX, child.scaleY, child.rotation);
                    j = m_TextureRegions.size();
                }
            }

            // The same id can also match a nested animator. It is drawn inside this transform, so
            // its own position, rotation and scale compose with this one, and its frames advance
            // in its own draw.
            for (int j = 0; j<m_Internals.size();j++)
            {
                if (m_Internals.get(j).index == textureRegionId)
                {
                    Animator kid = m_Internals.get(j).child;
                    kid.setPosition(child.x, child.y);
                    kid.rotation = child.rotation;
                    kid.draw(batch);
                    j = m_Internals.size();
                }
            }
        }

        // The steps are undone in reverse order so the batch transform returns to what it was
        // before this draw.
        transform.scale(1.0f / scaleX, 1.0f / scaleY, 1);
        transform.rotate(0, 0, 1, -rotation);
        transform.translate(-x, -y, 0);

        batch.setTransformMatrix(transform);
    }

    public void setFrameRate(int frameRate)
    {
        if (frameRate <= 0)
        {
            m_FrameRate = 1;
            stop();
        }
        else
            m_FrameRate = frameRate;
    }

    @Override
    public float getWidth()
    {
        // Extents start at 0, so the origin is always included. Children at x -10 with width 30
        // and at x 50 with width 20 span -10 to 70, giving a width of 80.
        float minX = 0f;
        float maxX = 0f;

        for (int i = 0;i < m_Frames.get(m_CurrentFrame).children.size(); i++)
        {
            AnimationChild child = m_Frames.get(m_CurrentFrame).children.get(i);

            if (child.x < minX)
                minX = child.x;

            AVTextureRegion t = null;

            // Without a break the last matching entry is used; a child with no region, such as an
            // internal animator, adds no width.
            for (int j = 0; j<m_TextureRegions.size();j++)
            {
                if (m_TextureRegions.get(j).index == child.textureId)
                {
                    t = m_TextureRegions.get(j).textureRegion;
                }
            }

            if (t != null && (child.x + t.getRegionWidth()) > maxX)
                maxX = (child.x + t.getRegionWidth());
        }

        return maxX - minX;
    }

    @Override
    public float getHeight()
    {
        float minY = 0f;
        float maxY = 0f;

        for (int i = 0;i < m_Frames.get(m_CurrentFrame).children.size(); i++)
        {
            AnimationChild child = m_Frames.get(m_CurrentFrame).children.get(i);

            if (child.y < minY)
                minY = child.y;

            AVTextureRegion t = null;

            // This uses the same region lookup as getWidth. Because y was negated on load, each
            // child spans from its y to its y plus its region height.
            for (int j = 0; j<m_TextureRegions.size();j++)
            {
                if (m_TextureRegions.get(j).index == child.textureId)
                {
                    t = m_TextureRegions.get(j).textureRegion;
                }
            }

            if (t != null && (child.y + t.getRegionHeight()) > maxY)
                maxY = (child.y + t.getRegionHeight());
        }

        return maxY - minY;
    }

    public void setLooping(boolean looping)
    {
        m_Looping = looping;
    }

    public boolean onFinalFrame()
    {
        return m_CurrentFrame >= m_Frames.size() - 1;
    }
}
