/*
 * Callback for the point at which the loader finishes initialising.
 */
package com.meituan.android.loader;

/** Told when the dynamic loader has finished its own initialisation. */
public interface DynInitListener {
    void onInitFinish();
}
