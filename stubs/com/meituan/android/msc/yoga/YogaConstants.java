// Stand-in for the mini-program container's fork of the Yoga layout engine (a native library; not available here).
package com.meituan.android.msc.yoga;

public class YogaConstants {
    public static final float UNDEFINED = Float.NaN;

    public static boolean isUndefined(float value) {
        return Float.compare(value, UNDEFINED) == 0;
    }

    public static boolean isUndefined(YogaValue value) {
        return value.unit == YogaUnit.UNDEFINED;
    }
}
