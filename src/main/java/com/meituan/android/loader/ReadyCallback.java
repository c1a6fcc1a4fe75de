/*
 * Callback DynLoader.runWhenReady invokes at once.
 */
package com.meituan.android.loader;

/** Called once the dynamic loader can serve the named bundle. */
public interface ReadyCallback {
    void onReady();
}
