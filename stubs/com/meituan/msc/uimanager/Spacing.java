// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import java.util.Arrays;

/**
 * Values of the nine edges (LEFT, TOP, RIGHT, BOTTOM, START, END, HORIZONTAL, VERTICAL, ALL); an
 * edge not set takes its axis value, then ALL, then the default.
 */
public class Spacing {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    public static final int START = 4;
    public static final int END = 5;
    public static final int HORIZONTAL = 6;
    public static final int VERTICAL = 7;
    public static final int ALL = 8;

    private final float[] spacing = new float[9];
    private final float defaultValue;

    public Spacing() {
        this(0);
    }

    public Spacing(float defaultValue) {
        this.defaultValue = defaultValue;
        Arrays.fill(spacing, Float.NaN);
    }

    public boolean set(int edge, float value) {
        if (Float.compare(spacing[edge], value) == 0) {
            return false;
        }
        spacing[edge] = value;
        return true;
    }

    public float get(int edge) {
        float value = spacing[edge];
        if (Float.isNaN(value) && (edge == LEFT || edge == RIGHT || edge == START || edge == END)) {
            value = spacing[HORIZONTAL];
        } else if (Float.isNaN(value) && (edge == TOP || edge == BOTTOM)) {
            value = spacing[VERTICAL];
        }
        if (Float.isNaN(value) && edge != ALL) {
            value = spacing[ALL];
        }
        // Unlike React Native's Spacing, START and END with nothing set return the default value
        // here instead of NaN.
        return Float.isNaN(value) ? defaultValue : value;
    }

    public float getRaw(int edge) {
        return spacing[edge];
    }
}
