/*
 * Turns a HornConfigCallback completion into a call to
 * RecceOfflineHornManager.finishBundleCallback, chaining one config step's outcome into the next.
 * The captured manager, shared flag array, name and outer config callback are passed along with
 * the success value.
 */
package com.meituan.android.recce.offline;

public final class NestedBooleanCallback implements RecceOfflineHornManager.HornConfigCallback {
    public final RecceOfflineHornManager loader;
    /**
     * Stored by reference, so finishBundleCallback receives the same array instance that the
     * creator of this callback and any other holders use.
     */
    public final boolean[] flags;
    public final String name;
    /**
     * The outer callback that finishBundleCallback receives, which lets completion propagate up
     * the chain.
     */
    public final RecceOfflineHornManager.HornConfigCallback callback;
    public NestedBooleanCallback(RecceOfflineHornManager loader,
                                 OfflineBundleManager.BundleLoadCallback bundleCallback,
                                 boolean[] flags,
                                 String name,
                                 RecceOfflineHornManager.HornConfigCallback callback){
        this.loader = loader;
        this.flags = flags;
        this.name = name;
        this.callback = callback;

    }
    public static RecceOfflineHornManager.HornConfigCallback create(RecceOfflineHornManager loader,
                                                                    OfflineBundleManager.BundleLoadCallback bundleCallback,
                                                                    boolean[] flags,
                                                                    String name,
                                                                    RecceOfflineHornManager.HornConfigCallback callback) {
        return new NestedBooleanCallback(loader, bundleCallback, flags, name, callback);
    }

    @Override
    public void onComplete(boolean success) {
        // The success value from the finished config step is passed through unchanged as the last
        // argument.
        RecceOfflineHornManager.finishBundleCallback(loader, null, flags, name, callback, success);
    }
}
