/*
 * Keeps one float per spacing type in a fixed array of nine slots. Every slot starts as NaN, so an
 * unset edge can be told apart from zero. set reports whether the stored value changed, which lets
 * callers skip work when a prop repeats.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import java.util.Arrays;

/** Per-edge spacing values (padding, margin, border) indexed by the spacing type 0..8; unset edges hold NaN. */
public class Spacing {
    public static final int TYPE_COUNT = 9;

    private final float[] spacing = new float[TYPE_COUNT];
    private final float defaultValue;

    public Spacing(float defaultValue) {
        this.defaultValue = defaultValue;
        Arrays.fill(spacing, Float.NaN);
    }

    /** Sets one edge; returns whether the value changed. */
    public boolean set(int spacingType, float value) {
        float old = spacing[spacingType];
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. So setting NaN
        // on an unset edge returns false, while changing 0 to -0 returns true. An index outside
        // 0..8 throws ArrayIndexOutOfBoundsException.
        if (Float.compare(old, value) == 0) {
            return false;
        }
        spacing[spacingType] = value;
        return true;
    }

    /** The value set for the edge, NaN when unset. */
    public float getRaw(int spacingType) {
        return spacing[spacingType];
    }
}
