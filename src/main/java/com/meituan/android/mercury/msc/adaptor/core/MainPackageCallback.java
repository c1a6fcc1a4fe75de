/*
 * Receives the main-package load result for one meta-info load and forwards it to the caller's
 * MSCLoadCallback, taken from the owning MetaInfoLoadCallback. Failures are reported with code 2.
 * On success the caller gets the meta info and resource first, and the meta info is then cached,
 * with the extra params attached only when the adaptor config allows it.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MSCLoadCallback;
import com.meituan.android.mercury.msc.adaptor.callback.ResourceLoadCallback;
import com.meituan.met.mercury.load.core.DDResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPackageCallback implements ResourceLoadCallback {

    public final MetaInfoLoadCallback metaInfoCallback;
    public final MSCMetaInfo metaInfo;

    @Override
    public void onError(MSCError error) {
        // With no caller callback, the error is dropped.
        MSCLoadCallback myCallback = metaInfoCallback.callback;
        if (myCallback != null) {
            myCallback.onError(2, error);
        }
    }

    @Override
    public void onSuccess(@Nullable DDResource ddResource) {
        MSCLoadCallback myCallback = metaInfoCallback.callback;
        // Returning here also skips caching, so meta info is cached only when a caller callback
        // exists.
        if (myCallback == null) {
            return;
        }
        // A null resource is treated as a failure, and nothing is cached.
        if (ddResource == null) {
            myCallback.onError(2, new MSCError((short) 7, "callback with success but no resource"));
            return;
        }
        myCallback.onMetaLoaded(metaInfo, ddResource);
        // Extra params are only kept with the cached meta info when the config allows it
        if (AdaptorConfig.isPkgExtraParamWhenCacheEnabled()) {
            List extraParams = metaInfoCallback.extraParams;
            Map newExtraParamsMap = null;
            // A null or empty list caches with a null map rather than an empty one. For example,
            // list [a] with key k caches {k: [a]}.
            if (extraParams != null && !extraParams.isEmpty()) {
                newExtraParamsMap = new HashMap();
                newExtraParamsMap.put(metaInfoCallback.extraKey, metaInfoCallback.extraParams);
            }
            MetaInfoUtils.cacheMetaInfo(metaInfo, newExtraParamsMap);
        } else {
            MetaInfoUtils.cacheMetaInfo(metaInfo, null);
        }
    }

    public MainPackageCallback(MetaInfoLoadCallback metaInfoCallback, MSCMetaInfo metaInfo) {
        this.metaInfoCallback = metaInfoCallback;
        this.metaInfo = metaInfo;
    }
}
