/*
 * Lets the scan logic stop the viewfinder line animation.
 */
package com.meituan.android.scan.constract;

public interface ScanStateCallback extends ScanContract {
    void stopViewfinderAnim();
}
