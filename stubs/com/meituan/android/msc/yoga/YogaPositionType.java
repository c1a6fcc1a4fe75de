// Stand-in for the mini-program container's fork of the Yoga layout engine (a native library; not available here).
package com.meituan.android.msc.yoga;

public enum YogaPositionType {
    STATIC(0),
    RELATIVE(1),
    ABSOLUTE(2);

    private final int mIntValue;

    YogaPositionType(int intValue) {
        mIntValue = intValue;
    }

    public int intValue() {
        return mIntValue;
    }

    public static YogaPositionType fromInt(int value) {
        for (YogaPositionType v : values()) {
            if (v.mIntValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
