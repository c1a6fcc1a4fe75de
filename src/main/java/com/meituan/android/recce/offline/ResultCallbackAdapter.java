/*
 * Adapts a RecceOfflineHornManager.HornConfigCallback so that completion is handed to
 * RecceOfflineHornManager.lambda$processResult$0 with state captured at creation. It stores the
 * manager, a boolean array, a name and an inner callback; create returns a new instance typed as
 * the callback interface. The array is held by reference, so writes made through it are visible to
 * every holder of that array.
 */
package com.meituan.android.recce.offline;

public final class ResultCallbackAdapter implements RecceOfflineHornManager.HornConfigCallback {
    public final RecceOfflineHornManager hornManager;
    public final boolean[] handled;
    public final String name;
    public final RecceOfflineHornManager.HornConfigCallback callback;

    public ResultCallbackAdapter(RecceOfflineHornManager recceOfflineHornManager, OfflineBundleManager.BundleLoadCallback bundleLoadCallback, boolean[] zArr, String str, RecceOfflineHornManager.HornConfigCallback hornConfigCallback) {
        this.hornManager = recceOfflineHornManager;
        this.handled = zArr;
        this.name = str;
        this.callback = hornConfigCallback;
    }

    public static RecceOfflineHornManager.HornConfigCallback create(RecceOfflineHornManager recceOfflineHornManager, OfflineBundleManager.BundleLoadCallback bundleLoadCallback, boolean[] zArr, String str, RecceOfflineHornManager.HornConfigCallback hornConfigCallback) {
        return new ResultCallbackAdapter(recceOfflineHornManager, bundleLoadCallback, zArr, str, hornConfigCallback);
    }

    @Override
    public void onComplete(boolean z) {
        // Forwards the completion flag together with the stored manager, array, name and inner
        // callback; null is passed in the second argument position.
        RecceOfflineHornManager.lambda$processResult$0(this.hornManager, null, this.handled, this.name, this.callback, z);
    }
}
