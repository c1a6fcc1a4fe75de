/*
 * Callbacks a page makes on a component view when the view is attached, detached and released; no
 * state is kept here.
 */
package com.meituan.msi.view;

/** A component view told when it is attached to, detached from and released by its page. */
public interface ViewLifecycleListener {
    void onAttached();

    void onDetached();

    void onRelease();
}
