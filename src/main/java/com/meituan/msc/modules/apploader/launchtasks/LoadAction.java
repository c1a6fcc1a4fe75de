/*
 * Fetches the base package's meta info from the update manager under the fixed id msc_base,
 * downloads the main package that meta info names, and installs it into the runtime. The callbacks
 * nest: meta info success starts the download, and download success records the package and loads
 * it into the app service. Every failure path fails the returned future with an AppLoadEvent
 * carrying ERROR_LOAD_BASE_PACKAGE, with the earlier error kept as its cause.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.AppServiceModule;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager;
import com.meituan.msc.modules.update.metainfo.UpdateCallback;
import com.meituan.msc.modules.update.pkg.PackageDownloader;

/** Launch task that makes the base package (the framework every app runs on) available. */
public class LoadAction extends BaseTask<PackageInfoWrapper> {
    /** App id under which the package service describes the base package. */
    public static final String BASE_PACKAGE_ID = "msc_base";
    public static final int ERROR_LOAD_BASE_PACKAGE = 106003;

    public final AppRuntime engine;

    public LoadAction(@NonNull AppRuntime engine) {
        super("LoadBasePackageTask");
        this.engine = engine;
    }

    @Override
    public LoadFuture<PackageInfoWrapper> execute(TaskContext taskContext) {
        // Returned at once; only the callbacks below complete or fail it, so the task's result
        // arrives whenever the update and download calls report back.
        final LoadFuture<PackageInfoWrapper> future = new LoadFuture<>();
        AppCheckUpdateManager.getInstance().checkUpdate(BASE_PACKAGE_ID, new UpdateCallback<AppMetaInfoWrapper>() {
            @Override
            public void onSuccess(@NonNull AppMetaInfoWrapper data) {
                PackageInfoWrapper base = data.getMainPackage();
                // Meta info without a main package has nothing to download, so the task fails here
                // instead of passing null to the downloader.
                if (base == null) {
                    future.fail(new AppLoadEvent(ERROR_LOAD_BASE_PACKAGE, "no base package in meta info"));
                    return;
                }
                PackageDownloader.download(engine.getContext(), base, new PackageDownloader.Callback() {
                    @Override
                    public void onSuccess(PackageInfoWrapper packageInfo) {
                        // The package is stored as the runtime's base package and recorded before
                        // the app service loads it.
                        engine.getPackageManager().setBasePackage(packageInfo);
                        engine.getPackageRecorder().addPackage(packageInfo);
                        String error = engine.getModule(AppServiceModule.class).loadServicePackage(packageInfo);
                        // A non-null error string from the service load is only reported; the
                        // future still completes with the package, so the launch carries on.
                        if (error != null) {
                            engine.getAppLoader().reportError("base package: " + error, 105001, false);
                        }
                        future.complete(packageInfo);
                    }

                    @Override
                    public void onFailure(PackageInfoWrapper packageInfo, Exception e) {
                        future.fail(new AppLoadEvent(ERROR_LOAD_BASE_PACKAGE, "load base package failed", e));
                    }
                });
            }

            @Override
            public void onFailure(String appId, AppLoadEvent event) {
                // The update manager's event becomes the cause, and the launch sees
                // ERROR_LOAD_BASE_PACKAGE in place of that event's own code.
                future.fail(new AppLoadEvent(ERROR_LOAD_BASE_PACKAGE, "base package meta info failed", event));
            }
        });
        return future;
    }
}
