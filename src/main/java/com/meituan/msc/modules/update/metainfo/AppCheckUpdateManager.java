/*
 * Requests app meta info from PackageLoader with the current extra params, and turns the answer
 * into an AppMetaInfoWrapper or an AppLoadEvent for an UpdateCallback. A single lazily created
 * instance holds the extra params. The static handlers take that instance as a parameter and build
 * the outcome; a failure carries code ERROR_FETCH_META_INFO.
 */
package com.meituan.msc.modules.update.metainfo;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.android.mercury.msc.adaptor.core.MSCError;
import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the package service for an app's meta info (falling back to the cached copy) and hands the
 * outcome to an UpdateCallback.
 */
public class AppCheckUpdateManager {
    /** Event code of a launch that could not get the app's meta info. */
    public static final int ERROR_FETCH_META_INFO = 106001;

    /**
     * Volatile, so the double-checked creation in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AppCheckUpdateManager instance;
    private final List<ExtraParamsBean> extraParams = new ArrayList<>();

    public static AppCheckUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppCheckUpdateManager.class) {
                if (instance == null) {
                    instance = new AppCheckUpdateManager();
                }
            }
        }
        return instance;
    }

    /** Meta info of one app (asked with the stored gray params): network first, then the cache, else onFailure. */
    public void checkUpdate(String appId, UpdateCallback<AppMetaInfoWrapper> callback) {
        MSCLogger.info("AppCheckUpdateManager", "checkUpdate", appId);
        // A one-element list asks for this app alone; the params are a snapshot taken at this
        // moment.
        PackageLoader.getMetaInfo(Collections.singletonList(appId), getExtraParams(), new MetaInfoRequestCallback(this, callback, appId));
    }

    public void batchCheckUpdate(List<String> appIds, MetaInfoCallback callback) {
        // A null or empty list returns without a request, and the callback is never called.
        if (appIds == null || appIds.isEmpty()) {
            return;
        }
        PackageLoader.getMetaInfo(appIds, getExtraParams(), callback);
    }

    /**
     * Replaces the whole list; a null argument just clears it.
     */
    public synchronized void updateExtraParams(List<ExtraParamsBean> params) {
        extraParams.clear();
        if (params != null) {
            extraParams.addAll(params);
        }
    }

    public synchronized List<ExtraParamsBean> getExtraParams() {
        // Returns a copy, so a request keeps the params it started with even if they are replaced
        // meanwhile.
        return new ArrayList<>(extraParams);
    }

    @SuppressWarnings("unchecked")
    public static void handleMetaInfo(AppCheckUpdateManager manager, MSCMetaInfo metaInfo, UpdateCallback updateCallback) {
        // No meta info, or no app in it, counts as a failure with the message "meta info is
        // empty"; the first onFailure argument is null.
        if (metaInfo == null || metaInfo.getMscApps() == null || metaInfo.getMscApps().isEmpty()) {
            updateCallback.onFailure(null, new AppLoadEvent(ERROR_FETCH_META_INFO, "meta info is empty"));
            return;
        }
        // Only the first app is used; it is the one asked for when checkUpdate sent a single id.
        MSCAppMetaInfo appMetaInfo = metaInfo.getMscApps().get(0);
        updateCallback.onSuccess(new AppMetaInfoWrapper(appMetaInfo));
    }

    public static void handleMetaInfoError(AppCheckUpdateManager manager, MSCError error, UpdateCallback updateCallback) {
        MSCLogger.error("AppCheckUpdateManager", "meta info failed", error);
        // A null error still fails, and then the message ends after the colon and space.
        updateCallback.onFailure(null, new AppLoadEvent(ERROR_FETCH_META_INFO,
                "fetch meta info failed: " + (error == null ? "" : error.getMessage()), error));
    }
}
