/*
 * Starts CSS pre-parsing for a page when the runtime has a pre-parse manager and it is enabled;
 * otherwise the task completes at once. The path is taken from resolvePath. If that is empty, the
 * package info produced by the OfflineVersionCache task is used instead. The path is then
 * normalized and passed with pageId to the manager. The future is completed synchronously in all
 * cases.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.update.bean.PackageInfo2;

public class PreParseCssTask extends BaseTask<Void> {
    @NonNull
    public AppRuntime engine;
    /**
     * Page id forwarded unchanged to preParse.
     */
    public int pageId;

    public PreParseCssTask(@NonNull AppRuntime engine, int pageId) {
        super("PreParseCssTask");
        this.engine = engine;
        this.pageId = pageId;
    }

    @Override
    public LoadFuture<Void> execute(TaskContext context) {
        LoadFuture<Void> future = new LoadFuture<>();
        ICssPreParseManager preParseManager = engine.getCssPreParseManager();
        if (preParseManager == null || !preParseManager.isEnabled()) {
            future.complete(null);
            return future;
        }

        // Used only in the debug log: true when the path came from the package-info fallback
        // instead of a package task.
        boolean fixed = false;
        String path = resolvePath(context);
        if (TextUtils.isEmpty(path)) {
            Task<?> fetchVersionInfoTask = context.getTask(OfflineVersionCache.class);
            if (fetchVersionInfoTask != null) {
                PackageInfo2 packageInfo = context.getTaskResult((OfflineVersionCache) fetchVersionInfoTask);
                if (packageInfo != null) {
                    fixed = true;
                    path = packageInfo.getPath();
                }
            }
        }

        Log.d("PreParseCssTask", "executeTaskAsync() called with: targetPath = [" + path + "], fixed = [" + fixed + "]");

        // Reached even when both sources yielded no path; normalize and preParse then receive that
        // empty or null value.
        preParseManager.preParse(UrlUtils.normalize(path), pageId);
        future.complete(null);
        return future;
    }

    /**
     * Prefers the OfflinePackageStore task and falls back to the OfflinePackage task, regardless
     * of the config flag; returns null when neither task is in the context.
     */
    public String resolvePath(TaskContext context) {
        Task<?> offlinePackageTask = context.getTask(OfflinePackageStore.class);
        if (offlinePackageTask == null) {
            offlinePackageTask = context.getTask(OfflinePackage.class);
        }
        if (offlinePackageTask == null) return null;
        return (String) context.getTaskResult(offlinePackageTask);
    }
}
