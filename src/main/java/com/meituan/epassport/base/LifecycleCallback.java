/*
 * Receives destroy and pause events plus loading-state toggles from a host.
 */
package com.meituan.epassport.base;

public interface LifecycleCallback {
    void onDestroy();
    void onPause();
    void setLoadingState(boolean loading);
}
