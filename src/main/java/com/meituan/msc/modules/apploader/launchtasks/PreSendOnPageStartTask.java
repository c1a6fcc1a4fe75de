/*
 * Lets the webview renderer for the launch path start early. Both the OfflineVersionCache task and
 * a package task must be present; the package task is chosen by the config flag. If either is
 * missing, the task completes without doing anything. The path comes from the package task, with
 * the version package info path as a fallback. The renderer registered under the normalized path
 * is flagged as preloaded, and it renders at once when the router's current path is among its
 * preload paths.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.page.render.PageRenderer2;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.update.bean.PackageInfo2;

public class PreSendOnPageStartTask extends BaseTask<Void> {
    public AppRuntime engine;

    public PreSendOnPageStartTask(AppRuntime engine) {
        super("PreSendOnPageStart");
        this.engine = engine;
    }

    @Override
    public LoadFuture<Void> execute(TaskContext context) {
        Task<?> fetchVersionInfoTask = context.findTask(OfflineVersionCache.class, false);
        if (fetchVersionInfoTask == null) return LoadFuture.completed(null);
        // This result may be null; it is used only as a fallback below.
        PackageInfo2 packageInfo = context.getTaskResult((OfflineVersionCache) fetchVersionInfoTask);

        String path;
        if (MSCConfig.isOfflinePackageStoreEnabled()) {
            Task<?> syncLocalVersionInfoTask = context.getTask(OfflinePackageStore.class);
            if (syncLocalVersionInfoTask == null) return LoadFuture.completed(null);
            path = context.getTaskResult((OfflinePackageStore) syncLocalVersionInfoTask);
        } else {
            Task<?> syncLocalVersionInfoTask = context.getTask(OfflinePackage.class);
            if (syncLocalVersionInfoTask == null) return LoadFuture.completed(null);
            path = context.getTaskResult((OfflinePackage) syncLocalVersionInfoTask);
        }


        // Example: an empty path from the package task together with non-null package info means
        // the package info's path is used.
        if (TextUtils.isEmpty(path)) {
            if (packageInfo != null) path = packageInfo.getPath();
        }

        if (TextUtils.isEmpty(path)) {
            return LoadFuture.completed(null);
        }

        String normalizedPath = UrlUtils.normalize(path);

        // The renderer is looked up by the normalized path.
        PageRenderer2 renderer = engine.getPageManager().getRenderer(normalizedPath);

        // Other renderer types, or no renderer at all, are left untouched, since instanceof is
        // false for null.
        if (renderer instanceof MSCWebViewRenderer) {
            ((MSCWebViewRenderer) renderer).preloadFlag = true;
            // The preload flag is already set even when this check fails and rendering does not
            // start here.
            if (((MSCWebViewRenderer) renderer).getPreloadPaths().contains(engine.getRouter().getCurrentPath())) {
                ((MSCWebViewRenderer) renderer).renderPath(path);
            }
        }

        return LoadFuture.completed(null);
    }
}
