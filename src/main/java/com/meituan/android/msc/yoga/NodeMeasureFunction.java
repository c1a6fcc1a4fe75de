/*
 * Single-method callback that takes a width and a height, each with a YogaMeasureMode, and returns
 * a long for a node.
 */
package com.meituan.android.msc.yoga;

public interface NodeMeasureFunction {

  public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode);
}
