/*
 * Adapts RecceContext.ArrayLoadCallback to a static RecceContext method: create captures the
 * loader, a Boolean flag array, a LoadState listener and the bundle array, and each bundle result
 * is handed to onBundleLoadFinished along with that captured state.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.offline.FetchTypes;

public final class ArrayResultCallback implements RecceContext.ArrayLoadCallback {
    public final RecceContext loader;
    public final Boolean[] flags;
    public final RecceContext.LoadState listener;
    public final FetchTypes.ConfigCallback[] bundles;

    public ArrayResultCallback(RecceContext loader, Boolean[] flags, RecceContext.LoadState listener, FetchTypes.ConfigCallback[] bundles) {
        this.loader = loader;
        this.flags = flags;
        this.listener = listener;
        this.bundles = bundles;
    }

    public static RecceContext.ArrayLoadCallback create(RecceContext loader, Boolean[] flags, RecceContext.LoadState listener, FetchTypes.ConfigCallback[] bundles) {
        return new ArrayResultCallback(loader, flags, listener, bundles);
    }

    @Override
    public void onLoadResult(boolean success, FetchTypes.ConfigCallback bundle) {
        // The arrays are passed by reference, so anything onBundleLoadFinished writes into them is
        // seen by every other callback built over the same arrays.
        RecceContext.onBundleLoadFinished(loader, flags, listener, bundles, success, bundle);
    }
}
