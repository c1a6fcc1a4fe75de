/*
 * Sends a page-preload message to the app service before the first page opens, without blocking
 * the caller. execute submits the work to a newly created single-thread executor and returns an
 * unsettled future. The work completes that future once it finishes or exits early. The work runs
 * only when the rollback switch is on or the app config enables pre-init. It resolves the launch
 * path and renderer type, reads package metadata from the OfflineVersionCache task, and sends them
 * as JSON through AppStateModule. Finally it marks the engine as service-preloaded.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.common.utils.JsonUtils;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.util.perf.PerfTrace;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;

public class ServicePreInitTask extends BaseTask<Void> {
    public AppRuntime engine;
    public Boolean preloadEnabled;

    public ServicePreInitTask(@NonNull AppRuntime engine, Boolean preloadEnabled) {
        super("ServicePreInitTask");
        this.engine = engine;
        this.preloadEnabled = preloadEnabled;
    }

    @Override
    public LoadFuture<Void> execute(final TaskContext context) {
        final LoadFuture<Void> future = new LoadFuture<>();
        // The submitted work settles the future on every path, so the task ends only after this
        // background work has run.
        Jarvis.newSingleThreadExecutor("MSC-Launch-ServicePreInit").submit(new Runnable() {
            @Override
            public void run() {
                // If both conditions are false, nothing is sent and the future is simply completed
                // at the bottom of the runnable.
                if (MSCHornRollbackConfig.isRollbackServicePreInitCheck() || engine.getAppConfig().isPreInitEnabled()) {
                    PerfTrace.begin("ServicePreInitTask");

                    // Starts as an empty string, so the entry-path fallback also covers the case
                    // where no package task exists.
                    String path = "";
                    RendererType engineType = RendererType.WEBVIEW;
                    // The config flag selects which package task supplies the path; the other task
                    // is not consulted.
                    if (MSCConfig.isOfflinePackageStoreEnabled()) {
                        Task<?> offlinePackageTask = context.getTask(OfflinePackageStore.class);
                        if (offlinePackageTask != null) {
                            path = context.getTaskResult((OfflinePackageStore) offlinePackageTask);
                        }
                    } else {
                        Task<?> offlinePackageTask = context.getTask(OfflinePackage.class);
                        if (offlinePackageTask != null) {
                            path = context.getTaskResult((OfflinePackage) offlinePackageTask);
                        }
                    }

                    if (TextUtils.isEmpty(path)) {
                        // Example: an empty result from the package task means the router's entry
                        // path is announced instead.
                        path = engine.getRouter().getEntryPath();
                    }
                    // The router's renderer type for the resolved path replaces the WEBVIEW
                    // default set above.
                    engineType = engine.getRouter().getRendererType(path);

                    Task<?> fetchVersionInfoTask = context.getTask(OfflineVersionCache.class);
                    if (fetchVersionInfoTask == null) {
                        MSCLogger.log("ServicePreInitTask", "fetchMetaInfoTask is null");
                        // Completing before returning keeps the task from staying pending when
                        // there is no version task.
                        future.complete(null);
                        return;
                    }

                    // packageInfo and appModule are checked for null before being dereferenced below.
                    PackageInfo2 packageInfo = context.getTaskResult((OfflineVersionCache) fetchVersionInfoTask);

                    AppStateModule appModule = engine.getModule(AppStateModule.class);
                    if (packageInfo == null || appModule == null) {
                        MSCLogger.log("ServicePreInitTask", "packageInfo or appModule is null");
                        future.complete(null);
                        return;
                    }
                    Map<String, Object> result = new HashMap<>();
                    result.put("path", path);
                    // Any renderer type other than WEBVIEW is reported as "native".
                    result.put("engineType", engineType == RendererType.WEBVIEW ? "webview" : "native");
                    result.put("isTab", engine.getAppConfig().isTabPage(path));
                    result.put("appId", packageInfo.getAppId());
                    result.put("appName", packageInfo.getAppName());
                    result.put("version", packageInfo.getVersion());
                    result.put("buildId", packageInfo.getBuildId());
                    result.put("publishId", packageInfo.getPublishId());
                    result.put("openType", "appLaunch");
                    // The map is serialized to a JSON string and sent with page id -1.
                    appModule.sendPagePreload(JsonUtils.toJson(result).toString(), -1);
                    // The preloaded flag is set only after the message has been handed to the app
                    // state module.
                    engine.setServicePreloaded(true);
                    MSCLogger.log("ServicePreInitTask", "AppListener-onPagePreload sended");
                    PerfTrace.end("ServicePreInitTask");
                }
                // Also reached when pre-init is disabled, so the future completes in that case
                // too.
                future.complete(null);
            }
        });
        return future;
    }
}
