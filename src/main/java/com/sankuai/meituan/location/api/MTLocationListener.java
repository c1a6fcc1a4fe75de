/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package com.sankuai.meituan.location.api;

/** Receives location results. */
public interface MTLocationListener {
    void onMTLocationChanged(MTLocation location);
}
