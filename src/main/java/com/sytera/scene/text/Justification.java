package com.sytera.scene.text;

/**
 * How the lines of a wrapping text are placed: from its left, ending at its right, or centred.
 */
public enum Justification {
    LEFT, RIGHT, CENTER
}
