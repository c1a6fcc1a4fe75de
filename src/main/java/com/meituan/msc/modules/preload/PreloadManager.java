/*
 * Preloads a mini-program without opening it. Every entry point funnels into preloadWithOptions,
 * which obtains the runtime from RuntimeManager, starts its AppLoader launch if none is running
 * and waits on the loader's preload future. The future's outcome becomes a PreloadResultData or an
 * error code, and both are handed to the LoadCallback on the main looper. Only the sub-process
 * cancel path answers on the caller's thread.
 */
package com.meituan.msc.modules.preload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.msc.common.framework.LoadCallback;
import com.meituan.msc.common.support.java.util.function.BiConsumer;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.sankuai.common.utils.ProcessUtils;

/**
 * Business preload: makes the app's runtime and runs its launch graph without a container, so a
 * later open finds the runtime ready; the outcome reaches the callback on the main thread.
 */
public class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, String appId, String targetPath, LoadCallback<PreloadResultData> callback) {
        // Defaults to no WebView preload and the mode "default"; here these values are only copied
        // into the result data.
        preloadWithOptions(context, appId, targetPath, false, "default", callback);
    }

    /** Preload in the container's own context. */
    public void preload(String appId, String targetPath, boolean preloadWebView, LoadCallback<PreloadResultData> callback) {
        Context context = MSCEnvHelper.getContext();
        // Without a context no runtime can be made, so the request fails with code "-1" before any
        // other work.
        if (context == null) {
            deliverFail(callback, "-1", new IllegalStateException("container has no context"));
            return;
        }
        preloadWithOptions(context, appId, targetPath, preloadWebView, "default", callback);
    }

    public void preloadWithOptions(Context context, final String appId, final String targetPath, final boolean preloadWebView,
                                   final String mode, final LoadCallback<PreloadResultData> callback) {
        // An empty or null app id fails with the code "appId is empty" and a null exception,
        // before host init or runtime creation.
        if (TextUtils.isEmpty(appId)) {
            deliverFail(callback, "appId is empty", null);
            return;
        }
        // Runs host init first when the environment is not yet initialised, since the runtime is
        // obtained right after.
        if (!MSCEnvHelper.isInited()) {
            MSCEnvHelper.startHostInit(context);
        }
        final AppRuntime runtime = RuntimeManager.obtainRuntime(context, appId);
        AppLoader loader = runtime.getAppLoader();
        // The target path only steers a launch not yet started. Once the loader has a launch
        // future, a second preload keeps the first path, though its result data still carries the
        // new targetPath.
        if (!TextUtils.isEmpty(targetPath) && loader.getLaunchFuture() == null) {
            loader.setLaunchPath(UrlUtils.normalize(targetPath));
        }
        // Starting only when no launch future exists means repeated preloads of one app share a
        // single launch.
        if (loader.getLaunchFuture() == null) {
            loader.startLaunch();
        }
        MSCLogger.info("PreloadManager", "preload", appId, targetPath, mode);
        loader.getPreloadFuture().whenComplete(new BiConsumer<Void, Throwable>() {
            @Override
            public void accept(Void unused, Throwable throwable) {
                if (throwable != null) {
                    // An AppLoadEvent supplies its own error code as a string, e.g. 106001 becomes
                    // "106001"; any other throwable gets "-1".
                    String code = throwable instanceof AppLoadEvent
                            ? String.valueOf(((AppLoadEvent) throwable).getErrorCode()) : "-1";
                    // LoadCallback takes an Exception, so an Error or other non-Exception
                    // throwable is wrapped rather than cast.
                    deliverFail(callback, code, throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                    return;
                }
                // The data is built on the thread that completed the future and is only read
                // afterwards, on the main thread.
                final PreloadResultData data = new PreloadResultData();
                data.appId = appId;
                data.targetPath = targetPath;
                data.preloadWebView = preloadWebView;
                data.mode = mode;
                data.runtimeId = runtime.getRuntimeId();
                // Success, like every deliverFail, is posted to the main looper, so the callback
                // always runs on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }
        });
    }

    /** Preload requested for a sub process: only the main process keeps runtimes here. */
    public void preloadSubProcess(Context context, String appId, String targetPath, boolean preloadWebView,
                                  LoadCallback<PreloadResultData> callback) {
        // Outside the main process nothing is preloaded, and onCancel is called directly on the
        // caller's thread, not posted.
        if (!ProcessUtils.isMainProcess(context)) {
            MSCLogger.info("PreloadManager", "preloadSubProcess outside the main process, cancel", appId);
            callback.onCancel();
            return;
        }
        preloadWithOptions(context, appId, targetPath, preloadWebView, "subProcess", callback);
    }

    /**
     * Posts the failure so it always reaches the callback on the main thread, even when the caller
     * failed synchronously.
     */
    private static void deliverFail(final LoadCallback<?> callback, final String code, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, e);
            }
        });
    }
}
