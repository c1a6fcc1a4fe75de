package com.sankuai.waimai.mach;

/**
 * 一个 interface 类用于监听 Mach 的生命周期。
 *
 */

public interface MachLifecycleListener {
    /**
     * Lifecycle callbacks, presumably called in the order declared.
     */
    void onCreate();

    void onStart();

    void onLayout();

    void onResume();

    void onPause();

    void onFinish();
}
