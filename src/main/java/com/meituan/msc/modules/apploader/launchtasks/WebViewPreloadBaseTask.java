/*
 * Launch task that passes on the base package info produced by the LoadAction task and, when both
 * WebView preloading and base-package preloading are switched on, also injects that package into a
 * WebView ahead of time. The returned future is completed with the same package info in both
 * cases: at once when preloading is off, and just before injection starts when it is on. So later
 * tasks never wait on the injection, whose outcome is only logged and reported through the
 * callback.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.AbstractTask;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.ErrorValueCallback;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.render.webview.WebViewLoadState;
import com.meituan.msc.modules.page.render.webview.WebViewPreloader;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public class WebViewPreloadBaseTask extends AbstractTask<PackageInfoWrapper> {
    static {
        PaladinFacade.recordId(7473276017547849254L);
    }

    /**
     * Supplies the app loader, app instance and launch info used during injection and error
     * reporting.
     */
    public AppRuntime engine;

    public WebViewPreloadBaseTask(@NonNull AppRuntime engine) {
        super("WebViewPreloadBaseTask");
        this.engine = engine;
    }

    @Override
    public LoadFuture<PackageInfoWrapper> executeTaskAsync(TaskContext taskContext) {
        MSCLogger.info("webviewInjectBase", "preloadBasePackage step3 start");
        // The package info is read from the LoadAction task's result, so that task's result must
        // be available to this task's context.
        PackageInfoWrapper basePkgInfo = taskContext.getTaskResult(LoadAction.class);
        LoadFuture<PackageInfoWrapper> preloadBaseFuture = new LoadFuture<>();
        // The future is handed over rather than completed here so that preloadIfEnabled decides
        // when it completes.
        this.preloadIfEnabled(basePkgInfo, preloadBaseFuture);
        return preloadBaseFuture;
    }

    public void loadBasePackage(@NonNull PackageInfoWrapper packageInfo, @NonNull LoadFuture<PackageInfoWrapper> future) {
        MSCLogger.info("webviewInjectBase", "preloadBasePackage step4 start");
        // Completing before injection means consumers of the future go on with the package info
        // without waiting for the asynchronous injection callback, and an injection failure never
        // fails the future.
        future.complete(packageInfo);
        engine.getAppLoader().injectBasePackageToWebView(MSCEnvHelper.getContext(), packageInfo, new ErrorValueCallback() {
            @Override
            public void onError(Exception e) {
                MSCLogger.info("webviewInjectBase", "preloadBasePackage step4 exit");
                // The flag picks between reporting the error alone and reporting it together with
                // the engine's launch info; the error code is the same either way.
                if (MSCHornRollbackConfig.get().rollbackLoadErrorReportFix) {
                    engine.getAppInstance().reportError(105002, e);
                } else {
                    engine.getAppInstance().reportErrorWithLaunch(engine.getLaunchInfo(), 105002, e);
                }
            }

            @Override
            public void onReceiveValue(String s) {
                MSCLogger.info("webviewInjectBase", "preloadBasePackage step4 success");
                // Success marks the base package as preloaded in the shared WebView load state
                // before reporting the preload step.
                WebViewLoadState.getInstance().onBasePackagePreloaded();
                WebViewPreloader.getInstance().reportPart3();
            }
        });
    }

    public void preloadIfEnabled(PackageInfoWrapper basePkgInfo, LoadFuture<PackageInfoWrapper> preloadBaseFuture) {
        // Both switches must be on; if either is off the injection is skipped entirely.
        if (MSCHornPreloadConfig.enablePreloadWebView() && MSCHornPreloadConfig.enablePreloadBasePackage()) {
            loadBasePackage(basePkgInfo, preloadBaseFuture);
        } else {
            preloadBaseFuture.complete(basePkgInfo);
        }
    }
}
