/*
 * Implements the IMSCPreloadBiz preload entry points. Three of them hand the request to the
 * PreloadManager singleton, wrapping the caller's PreloadListener in a PreloadResultCallback that
 * turns PreloadResultData into PreloadResult. The WebView-only path does its own work instead: it
 * cancels outside the main process, starts host init if the environment is not ready, then calls
 * AppPreloader.INSTANCE with an inline callback. The listener may be null on every path, and each
 * callback checks it before forwarding.
 */
package com.meituan.msc.modules.preload;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.msc.common.framework.LoadCallback;
import com.meituan.msc.common.lib.preload.IMSCPreloadBiz;
import com.meituan.msc.common.lib.preload.PreloadListener;
import com.meituan.msc.common.lib.preload.PreloadResult;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.sankuai.common.utils.ProcessUtils;

@Keep
public class MSCPreloadBizImpl implements IMSCPreloadBiz {

    public static final String TAG = "MSCPreloadBizImpl";

    @Override
    public void preloadBiz(Context context, String appId, String targetPath, PreloadListener listener) {
        // Plain preload with no WebView flag or mode; a null listener is allowed because the
        // wrapper checks it.
        PreloadManager.getInstance().preload(context, appId, targetPath, new PreloadResultCallback(listener));
    }

    @Override
    public void preloadBizWebViewOnly(Context context, final String appId, final PreloadListener listener) {
        MSCLogger.info(TAG, "#preloadBizWebViewOnly, start");

        // Outside the main process the listener only gets onCancel, and AppPreloader is never
        // reached.
        if (!ProcessUtils.isMainProcess(context)) {
            MSCLogger.info(TAG, appId + " call preloadBiz at sub process, cancel preloadBizWebViewOnly");
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }

        // Host initialisation is started before preloading so the preloader runs on an initialised
        // environment.
        if (!MSCEnvHelper.isInited()) {
            MSCEnvHelper.startHostInit(context);
        }

        LoadCallback<AppRuntime> callback = new LoadCallback<AppRuntime>() {
            @Override
            public void onFail(String errorCode, Exception e) {
                MSCLogger.info(TAG, "#preloadBizWebViewOnly, fail");
                if (listener != null) {
                    listener.onFail(errorCode, e);
                }
            }

            @Override
            public void onSuccess(AppRuntime appRuntime) {
                MSCLogger.info(TAG, "#preloadBizWebViewOnly, success");
                if (listener != null) {
                    // The result is built here rather than through PreloadResultCallback, so
                    // targetPath stays unset and preloadWebView is always true.
                    PreloadResult preloadResult = new PreloadResult();
                    preloadResult.appId = appId;
                    preloadResult.preloadWebView = true;
                    listener.onSuccess(preloadResult);
                }
            }

            @Override
            public void onCancel() {
                MSCLogger.info(TAG, "#preloadBizWebViewOnly, cancel");
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };

        AppPreloader.INSTANCE.preloadWebViewOnly(appId, callback);
    }

    @Override
    public void preloadBiz(Context context, String appId, String targetPath, boolean preloadWebView, String mode, PreloadListener listener) {
        // Same as the four-argument overload, but it also passes the WebView flag and mode through
        // to preloadWithOptions.
        PreloadManager.getInstance().preloadWithOptions(context, appId, targetPath, preloadWebView, mode, new PreloadResultCallback(listener));
    }

    @Override
    public void preloadMSCAppSupportSubProcessBiz(Context context, String appId, String targetPath, boolean preloadWebView, PreloadListener listener) {
        // No main-process check is made here; the sub-process handling is left to
        // PreloadManager.preloadSubProcess.
        PreloadManager.getInstance().preloadSubProcess(context, appId, targetPath, preloadWebView, new PreloadResultCallback(listener));
    }

    /**
     * Adapts a LoadCallback of PreloadResultData to a PreloadListener, and each of its three
     * callbacks does nothing when the listener is null.
     */
    public static class PreloadResultCallback implements LoadCallback<PreloadResultData> {

        public PreloadListener callback;

        public PreloadResultCallback(@Nullable PreloadListener callback) {
            this.callback = callback;
        }

        @Override
        public void onFail(String errorCode, Exception e) {
            if (callback != null) {
                callback.onFail(errorCode, e);
            }
        }

        /**
         * Copies appId, targetPath and preloadWebView into a new PreloadResult; a null resultData
         * throws NullPointerException.
         */
        public final PreloadResult toPreloadResult(PreloadResultData resultData) {
            PreloadResult preloadResult = new PreloadResult();
            preloadResult.preloadWebView = resultData.preloadWebView;
            preloadResult.appId = resultData.appId;
            preloadResult.targetPath = resultData.targetPath;
            return preloadResult;
        }

        @Override
        public void onSuccess(PreloadResultData resultData) {
            if (callback != null) {
                callback.onSuccess(toPreloadResult(resultData));
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
