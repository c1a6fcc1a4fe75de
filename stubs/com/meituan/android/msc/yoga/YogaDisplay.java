// Stand-in for the mini-program container's fork of the Yoga layout engine (a native library; not available here).
package com.meituan.android.msc.yoga;

public enum YogaDisplay {
    FLEX(0),
    NONE(1),
    MSCFLEX(2);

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
