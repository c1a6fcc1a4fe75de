/*
 * Receives integer behavior codes, either as normal reports or as errors.
 */
package com.meituan.msi.lifecycle;

public interface MsiStatusCallback {
    void reportCode(int behavior);

    void reportError(int behavior);
}
