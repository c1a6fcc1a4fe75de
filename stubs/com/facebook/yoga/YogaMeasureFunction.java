// Stand-in for the Yoga flexbox layout engine (a native library; not available here).
package com.facebook.yoga;

/** Measures a leaf node's content; the answer is packed with {@link YogaMeasureOutput#make}. */
public interface YogaMeasureFunction {
    long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode);
}
