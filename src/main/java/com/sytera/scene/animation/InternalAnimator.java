package com.sytera.scene.animation;

/**
 * Names a nested Animator to place wherever its texture id appears in a frame.
 */
public class InternalAnimator extends AnimationIndex
{
    public Animator child;
    public String name;

    private InternalAnimator m_In;

    /**
     * The copy shares the same child Animator and does not copy the index.
     */
    public InternalAnimator copy()
    {

        m_In = new InternalAnimator();
        m_In.child = child;
        m_In.name = name;
        return m_In;
    }
}
