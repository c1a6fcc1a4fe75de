/*
 * Drives nested-page preloading from remote configuration. preloadInBackground records a start
 * time and moves the work onto BackgroundExecutor, where startPreload checks that the config is
 * enabled and has targets. preloadSubContainers then matches the page against the targets and asks
 * NestedPreloadManager to preload each configured step. Only failures reach the caller, through
 * PreloadResultCallback, and each one is logged with the time elapsed since the shared
 * NestedPreloadTimer start.
 */
package com.meituan.msi.container.nested;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.msi.container.nested.api.PreloadFailCallback;
import com.meituan.msi.container.nested.api.PreloadResultCallback;
import com.meituan.msi.container.nested.bean.PreloadParams;
import com.meituan.msi.container.nested.core.NestedPreloadManager;
import com.meituan.msi.container.nested.utils.NestedPreloadTimer;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.BackgroundExecutor;
import com.meituan.msi.util.NestedPagePreloadHornConfig;

import java.util.Collections;
import java.util.List;

public class NestedPagePreloader {


    /**
     * Passes null params because these failures are not tied to one step; logging happens only
     * when a callback exists, so a null callback leaves no elapsed-time record.
     */
    public static void notifyFailure(PreloadResultCallback callback, int code, String message) {
        if (callback != null) {
            logElapsedTime();
            callback.onFailure(null, code, message);
        }
    }

    public static void preloadSubContainers(
            Context context,
            String bundleId,
            String parentType,
            String pageName,
            List<NestedPagePreloadHornConfig.PreloadConfig.PreloadTarget> preloadTargets,
            PreloadResultCallback callback
    ) {
        // A target applies only when bundle id, parent type and page name all equal the arguments;
        // every matching target is processed, and no match produces no callback at all.
        for (NestedPagePreloadHornConfig.PreloadConfig.PreloadTarget target : preloadTargets) {
            if (bundleId.equals(target.getBundleId()) && parentType.equals(target.getParentType()) && pageName.equals(target.getPageName())) {
                List<NestedPagePreloadHornConfig.PreloadConfig.PreloadStep> preloadSteps = target.getTargetContainer();
                // An empty step list on a matching target ends the whole method with code 10003,
                // so any later matching targets are skipped.
                if (preloadSteps.isEmpty()) {
                    notifyFailure(callback, 10003, "current container has no preloadable subcontainers");
                    return;
                }

                for (NestedPagePreloadHornConfig.PreloadConfig.PreloadStep step : preloadSteps) {
                    // Each step gets its own PreloadParams, with the step value as page path, its
                    // sub-bundle list and empty extras; the step type picks the provider.
                    PreloadParams params = new PreloadParams(step.getStep(), step.getSubBundleList(), Collections.emptyMap());
                    NestedPreloadManager.preload(context, step.getType(), params, createFailCallback(params, callback));
                }
            }
        }
    }

    public static void startPreload(
            Context context,
            String bundleId,
            String parentType,
            String pageName,
            PreloadResultCallback callback
    ) {
        NestedPagePreloadHornConfig.PreloadConfig config = NestedPagePreloadHornConfig.getConfig();
        // Checks run in order: a disabled config reports 10002 before the list is read, and a null
        // or empty list reports 10001.
        if (!config.isProloadEnabled()) {
            notifyFailure(callback, 10002, "preload is disabled by configuration");
            return;
        }

        List<NestedPagePreloadHornConfig.PreloadConfig.PreloadTarget> targets = config.getPreloadList();
        if (targets == null || targets.isEmpty()) {
            notifyFailure(callback, 10001, "remote configuration is empty");
            return;
        }

        preloadSubContainers(context, bundleId, parentType, pageName, targets, callback);
    }


    /**
     * Measures from whatever recordStartTime last stored, so a direct preload call without it
     * reports time since an earlier or unset start.
     */
    public static void logElapsedTime() {
        long elapsed = NestedPreloadTimer.getElapsedMillis();
        Log.d("MSINested", "Preload operation completed in " + elapsed + " ms.");
    }

    public static void forwardFailure(PreloadResultCallback callback, int errorCode, String errorMsg) {
        notifyFailure(callback, errorCode, errorMsg);
    }
    public static void preload(
            Context context,
            String bundleId, String parentType, String pageName,
            PreloadResultCallback callback
    ) {
        startPreload(context,bundleId, parentType,pageName,callback);
    }


    /**
     * The returned callback ignores params and relays the provider's code and message unchanged
     * through notifyFailure.
     */
    public static PreloadFailCallback createFailCallback(PreloadParams params,
                                                         PreloadResultCallback callback) {
        return new PreloadFailCallback() {
            @Override
            public void onFail(int code, String message) {
                forwardFailure(callback, code, message);
            }
        };
    }

    public static void preloadInBackground(@NonNull Context context,
                                           @NonNull String bundleId,
                                           @NonNull String parentType,
                                           @NonNull String pageName,
                                           final PreloadResultCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MsiLog.log("MSINestedPageView nativePreloadNestedPage");
                // The start is recorded inside the task, so time spent queued in the executor is
                // left out of the logged duration.
                NestedPreloadTimer.recordStartTime();
                NestedPagePreloader.preload(context, bundleId, parentType, pageName, callback);
            }
        });
    }
}
