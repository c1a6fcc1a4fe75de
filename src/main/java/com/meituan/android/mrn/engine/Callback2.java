/*
 * Callback interface that receives an MRNBundleHolder once a result is ready.
 */
package com.meituan.android.mrn.engine;

public interface Callback2 {
    void onResult(MRNBundleHolder holder);
}
