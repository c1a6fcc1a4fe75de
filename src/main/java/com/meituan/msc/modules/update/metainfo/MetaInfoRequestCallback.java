/*
 * Receives the result of a meta-info request for one app. Delivered meta info, possibly null, goes
 * straight to AppCheckUpdateManager.handleMetaInfo, while an error is logged and triggers a cache
 * lookup through PackageLoader. That lookup is answered by a MetaInfoCacheCallback wrapping this
 * instance, which reads its public manager and updateCallback fields.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.android.mercury.msc.adaptor.core.MSCError;
import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.modules.reporter.MSCLogger;

public class MetaInfoRequestCallback implements MetaInfoCallback {

    public final AppCheckUpdateManager manager;
    public final UpdateCallback updateCallback;
    public final String appId;

    public MetaInfoRequestCallback(AppCheckUpdateManager manager, UpdateCallback updateCallback, String appId) {
        this.manager = manager;
        this.updateCallback = updateCallback;
        this.appId = appId;
    }

    @Override
    public void onError(MSCError error) {
        // Both log lines use the AppCheckUpdateManager tag; the second records which appId the
        // cache lookup uses.
        MSCLogger.error("AppCheckUpdateManager", error, "getMetaInfoFromNetworkOrCache onFailed");
        MSCLogger.info("AppCheckUpdateManager", error, "getMetaInfoFromNetworkOrCache getCacheMetaWithAppId:", appId);
        // The request failed, so fall back to the cached meta info of this app.
        PackageLoader.getCacheMetaWithAppId(appId, new MetaInfoCacheCallback(this));
    }

    @Override
    public void onMetaInfo(@Nullable MSCMetaInfo metaInfo) {
        // Null meta info is passed on unchanged; handleMetaInfo decides how to treat it.
        AppCheckUpdateManager.handleMetaInfo(manager, metaInfo, updateCallback);
    }
}
