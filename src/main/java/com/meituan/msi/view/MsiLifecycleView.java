/*
 * Callbacks through which a component view follows its container's attach, detach and release.
 */
package com.meituan.msi.view;

/** A component view told when its host container attaches, detaches and releases it. */
public interface MsiLifecycleView {
    void onAttached();

    void onDetached();

    void onRelease();
}
