/*
 * Callback that receives a frame cost as a long value.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface FrameCostListener {
    void onFrameCost(long frameCost);
}
