/*
 * One-method callback whose onComplete takes an MRNEngineState parameter named weakTarget.
 */
package com.meituan.android.mrn.engine;

public interface MRNEngineCallback {
    void onComplete(MRNEngineState weakTarget);
}
