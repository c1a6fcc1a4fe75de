/*
 * Adds delay and stop callbacks to the LocationListener2 pair.
 */
package com.meituan.android.base;

public interface TimedLocationListener extends LocationListener2 {
    void onDelay(long delay);

    void onStop();
}
