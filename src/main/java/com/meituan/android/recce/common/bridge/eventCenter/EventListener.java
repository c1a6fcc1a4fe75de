/*
 * Callback that EventCenter.notifyListeners invokes with an event's raw data string.
 */
package com.meituan.android.recce.common.bridge.eventCenter;

public interface EventListener {
    void onEvent(String data);
}
