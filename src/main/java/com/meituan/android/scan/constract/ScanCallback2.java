/*
 * Receives the scan options that the entrance helper builds from the launching intent.
 */
package com.meituan.android.scan.constract;

/** Takes the scan options the entrance read from the intent. */
public interface ScanCallback2 extends ScanContract {
    void applyConfig(ScanParams config);
}
