/*
 * Listener registered through MTLocationManager and given a foreground flag on each status change.
 */
package com.sankuai.meituan.location.api;

public interface MTLocationStatusListener {

    void onMTLocationStatusChanged(boolean isForeground);
}
