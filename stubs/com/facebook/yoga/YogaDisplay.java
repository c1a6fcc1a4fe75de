// Stand-in for the Yoga flexbox layout engine (a native library; not available here).
package com.facebook.yoga;

public enum YogaDisplay {
    FLEX(0),
    NONE(1);

    private final int mIntValue;

    YogaDisplay(int intValue) {
        mIntValue = intValue;
    }

    public int intValue() {
        return mIntValue;
    }

    public static YogaDisplay fromInt(int value) {
        for (YogaDisplay v : values()) {
            if (v.mIntValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
