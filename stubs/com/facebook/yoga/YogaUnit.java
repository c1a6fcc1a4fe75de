// Stand-in for the Yoga flexbox layout engine (a native library; not available here).
package com.facebook.yoga;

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
