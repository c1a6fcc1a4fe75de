// Stand-in for the mini-program container's fork of the Yoga layout engine (a native library; not available here).
package com.meituan.android.msc.yoga;

/** A style length: a number of points, a percentage, auto or undefined. */
public class YogaValue {
    public final float value;
    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    static YogaValue of(com.facebook.yoga.YogaValue v) {
        return v == null ? null : new YogaValue(v.value, YogaUnit.fromInt(v.unit.intValue()));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof YogaValue)) {
            return false;
        }
        YogaValue o = (YogaValue) other;
        return unit == o.unit && (unit == YogaUnit.UNDEFINED || unit == YogaUnit.AUTO || Float.compare(value, o.value) == 0);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(value) + unit.intValue();
    }
}
