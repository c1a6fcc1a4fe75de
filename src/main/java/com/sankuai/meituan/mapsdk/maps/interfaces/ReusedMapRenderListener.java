/*
 * Registered through MapViewDelegate; notified when a reused map finishes its first render.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface ReusedMapRenderListener {
    void onReusedMapFirstRenderFinish();
}
