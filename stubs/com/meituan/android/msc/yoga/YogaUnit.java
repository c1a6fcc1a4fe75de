// Stand-in for the mini-program container's fork of the Yoga layout engine (a native library; not available here).
package com.meituan.android.msc.yoga;

public enum YogaUnit {
    UNDEFINED(0),
    POINT(1),
    PERCENT(2),
    AUTO(3);

    private final int mIntValue;

    YogaUnit(int intValue) {
        mIntValue = intValue;
    }

    public int intValue() {
        return mIntValue;
    }

    public static YogaUnit fromInt(int value) {
        for (YogaUnit v : values()) {
            if (v.mIntValue == value) {
                return v;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
