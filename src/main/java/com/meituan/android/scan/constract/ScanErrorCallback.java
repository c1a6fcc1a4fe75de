/*
 * Reports that a scanned code could not be turned into a result or a link.
 */
package com.meituan.android.scan.constract;

public interface ScanErrorCallback extends ScanContract {
    void showRecognitionError();
}
