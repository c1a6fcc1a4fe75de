/*
 * Forwards the result of a cached meta-info lookup to AppCheckUpdateManager. It reuses the manager
 * and update callback held by the MetaInfoRequestCallback that created it, so both outcomes reach
 * the same update callback as the original request.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.android.mercury.msc.adaptor.core.MSCError;

public class MetaInfoCacheCallback implements MetaInfoCallback {

    private final MetaInfoRequestCallback requestCallback;

    public MetaInfoCacheCallback(MetaInfoRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onError(MSCError error) {
        // A cache failure goes straight to the error handler with no further lookup, so the
        // fallback chain ends here.
        AppCheckUpdateManager.handleMetaInfoError(requestCallback.manager, error, requestCallback.updateCallback);
    }

    @Override
    public void onMetaInfo(@Nullable MSCMetaInfo metaInfo) {
        AppCheckUpdateManager.handleMetaInfo(requestCallback.manager, metaInfo, requestCallback.updateCallback);
    }
}
