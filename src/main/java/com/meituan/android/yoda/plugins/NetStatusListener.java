/*
 * A single method with no arguments, so listeners learn only that a change happened and get no
 * details of it.
 */
package com.meituan.android.yoda.plugins;

/** Told when the device's network status changes. */
public interface NetStatusListener {
    void onNetStatusChanged();
}
