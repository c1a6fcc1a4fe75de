/*
 * Asks the update manager for the current app's meta info. On success it stores the meta info on
 * the app module and its package form in the package manager, then completes with that package
 * info. The main-package task later reads the meta info stored here.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager;
import com.meituan.msc.modules.update.metainfo.UpdateCallback;

/** Launch task that gets the app's version info (meta info) from the package service or its cache. */
public class OfflineVersionCache extends BaseTask<PackageInfo2> {
    public final AppRuntime engine;

    public OfflineVersionCache(@NonNull AppRuntime engine) {
        super("FetchMetaInfoTask");
        this.engine = engine;
    }

    @Override
    public LoadFuture<PackageInfo2> execute(TaskContext taskContext) {
        final LoadFuture<PackageInfo2> future = new LoadFuture<>();
        AppCheckUpdateManager.getInstance().checkUpdate(engine.getAppId(), new UpdateCallback<AppMetaInfoWrapper>() {
            @Override
            public void onSuccess(@NonNull AppMetaInfoWrapper data) {
                // Stored before the future completes, so tasks that run after this one find the
                // meta info already set.
                engine.getMSCAppModule().setMetaInfo(data);
                PackageInfo2 info = data.toPackageInfo();
                engine.getPackageManager().setPackageInfo(info);
                engine.getPackageManager().setPrefetchConfigPackage(data.getConfigPackage());
                future.complete(info);
            }

            @Override
            public void onFailure(String appId, AppLoadEvent event) {
                // A failure is logged and passed on unchanged, so the update manager's own error
                // code reaches the launch.
                MSCLogger.error("FetchMetaInfoTask", engine.getAppId(), event);
                future.fail(event);
            }
        });
        return future;
    }
}
