/*
 * Names a nested Animator whose index the Animator loader sets; copy shares the same child but
 * leaves index unset.
 */
package com.sytera.scene.animation;

public class InternalAnimator extends AnimationIndex
{
    public Animator child;
    public String name;

    private InternalAnimator m_Copy;

    public InternalAnimator copy()
    {

        m_Copy = new InternalAnimator();
        m_Copy.child = child;
        m_Copy.name = name;
        return m_Copy;
    }
}
