/*
 * Forwards the success value of onSoLoaded to RecceContext.onSoLoadFinished, together with the
 * loader, Boolean flag array, LoadState listener and bundle array captured by create.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.offline.FetchTypes;

public final class BooleanArrayCallback implements RecceContext.LoadCallback {
    public final RecceContext loader;
    public final Boolean[] flags;
    public final RecceContext.LoadState listener;
    public final FetchTypes.ConfigCallback[] bundles;

    public BooleanArrayCallback(RecceContext loader, Boolean[] flags, RecceContext.LoadState listener, FetchTypes.ConfigCallback[] bundles) {
        this.loader = loader;
        this.flags = flags;
        this.listener = listener;
        this.bundles = bundles;
    }

    public static RecceContext.LoadCallback create(RecceContext loader, Boolean[] flags, RecceContext.LoadState listener, FetchTypes.ConfigCallback[] bundles) {
        return new BooleanArrayCallback(loader, flags, listener, bundles);
    }

    @Override
    public void onSoLoaded(boolean loadSuccess) {
        // The arrays go by reference, so they can be shared with other callbacks such as
        // ArrayResultCallback built from the same arrays.
        RecceContext.onSoLoadFinished(loader, flags, listener, bundles, loadSuccess);
    }
}
