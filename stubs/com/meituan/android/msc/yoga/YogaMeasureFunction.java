// Stand-in for the mini-program container's fork of the Yoga layout engine (a native library; not available here).
package com.meituan.android.msc.yoga;

/** Measures a leaf node's content; the answer is packed with {@link YogaMeasureOutput#make}. */
public interface YogaMeasureFunction {
    long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode);
}
