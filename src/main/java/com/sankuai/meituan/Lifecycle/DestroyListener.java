/*
 * A one-method callback with no arguments, so the listener learns only that the event happened.
 */
package com.sankuai.meituan.Lifecycle;

/** Told when an activity is destroyed while no activity of the app is started. */
public interface DestroyListener {
    void onDestroy();
}
