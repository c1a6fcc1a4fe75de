/*
 * Preloads the launch page ahead of time. The path comes from the OfflinePackageStore task or the
 * OfflinePackage task, depending on the config flag. The path is normalized, and if it is
 * non-empty and valid for this engine, the page manager is asked to preload that single page.
 * Either way the future is completed immediately, so the outcome of the preload never fails this
 * task.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.List;

public class PreInitWebViewTask extends BaseTask<Void> {
    public AppRuntime engine;
    public String tag;

    public PreInitWebViewTask(@NonNull AppRuntime engine) {
        super("PreInitWebViewTask");
        // The hex hash of this instance is appended so that log lines from different instances can
        // be told apart.
        tag = "RenderPreloadResourceTask@" + Integer.toHexString(hashCode());
        this.engine = engine;
    }

    @Override
    public LoadFuture<Void> execute(TaskContext context) {
        String path = null;
        // The flag selects which single task is consulted; the other one is not read even if it is
        // present.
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

        // Normalized before validation, so that the check and the preload see the same form of the
        // path.
        path = UrlUtils.normalize(path);
        if (TextUtils.isEmpty(path) || !ScreenUtils.isPathValid(engine, path)
        ) {
            MSCLogger.log(tag, "path empty or isNativeRender");
        } else {
            List<String> pages = new ArrayList<>();
            pages.add(path);
            // A one-element list is passed, so exactly one page is requested per run.
            engine.getPageManager().preloadPages(MSCEnvHelper.getContext(), pages, null, false);
        }

        LoadFuture<Void> future = new LoadFuture<>();
        future.complete(null);
        return future;
    }
}
