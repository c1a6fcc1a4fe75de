/*
 * Reports whether a dynamic library load succeeded or failed.
 */
package com.meituan.android.loader;

/** Outcome of loading a dynamically delivered library. */
public interface DynLoadCallback {
    void onDynLoadSuccess();

    void onDynLoadFailure();
}
