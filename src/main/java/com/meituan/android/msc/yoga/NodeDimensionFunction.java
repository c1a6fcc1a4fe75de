/*
 * Single-method callback that returns a float for a node, given a width and a height.
 */
package com.meituan.android.msc.yoga;

public interface NodeDimensionFunction {

  public float calculate(YogaNode node, float width, float height);
}
