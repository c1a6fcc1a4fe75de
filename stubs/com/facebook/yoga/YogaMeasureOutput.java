// Stand-in for the Yoga flexbox layout engine (a native library; not available here).
package com.facebook.yoga;

/** Packs a measured width and height into one long (width in the high 32 bits). */
public class YogaMeasureOutput {
    public static long make(float width, float height) {
        int wBits = Float.floatToRawIntBits(width);
        int hBits = Float.floatToRawIntBits(height);
        return ((long) wBits) << 32 | (hBits & 0xFFFFFFFFL);
    }

    public static long make(int width, int height) {
        return make((float) width, (float) height);
    }

    public static float getWidth(long measureOutput) {
        return Float.intBitsToFloat((int) (0xFFFFFFFFL & (measureOutput >> 32)));
    }

    public static float getHeight(long measureOutput) {
        return Float.intBitsToFloat((int) (0xFFFFFFFFL & measureOutput));
    }
}
