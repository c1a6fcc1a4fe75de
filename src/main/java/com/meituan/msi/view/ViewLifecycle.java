/*
 * Three lifecycle hooks for an SL page: attached, detached and released.
 */
package com.meituan.msi.view;

/**
 * SL页面的生命周期感知
 */
public interface ViewLifecycle {
    void onAttached();

    void onDetached();

    void onRelease();
}
