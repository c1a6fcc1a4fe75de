/*
 * Downloads the app's main package, which is named in the meta info the meta info task stored on
 * the app module. It then installs the package into the runtime, loads its app-config.json and
 * completes with the page path to open. It must run after that meta info task; without stored meta
 * info it fails at once. Service load and config errors are only reported, while missing meta info
 * or a failed download fail the task with ERROR_LOAD_MAIN_PACKAGE.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.dio.easy.DioRequest;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.common.utils.DirectoryUtils;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.AppServiceModule;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageDownloader;

import org.json.JSONObject;

/**
 * Launch task that makes the app's main package available locally and reads its app config
 * (app-config.json); its result is the page path the launch opens.
 */
public class OfflinePackage extends BaseTask<String> {
    public static final int ERROR_LOAD_MAIN_PACKAGE = 106002;

    public final AppRuntime engine;

    public OfflinePackage(@NonNull AppRuntime engine) {
        this(engine, "LoadMainPackageTask");
    }

    /**
     * Lets subclasses reuse the same loading under another task name.
     */
    protected OfflinePackage(@NonNull AppRuntime engine, String name) {
        super(name);
        this.engine = engine;
    }

    @Override
    public LoadFuture<String> execute(TaskContext taskContext) {
        final LoadFuture<String> future = new LoadFuture<>();
        AppMetaInfoWrapper metaInfo = engine.getMSCAppModule().getMetaInfo();
        PackageInfoWrapper mainPackage = metaInfo == null ? null : metaInfo.getMainPackage();
        // Covers both cases: no stored meta info, and meta info without a main package. The future
        // is failed and returned before any download starts.
        if (mainPackage == null) {
            future.fail(new AppLoadEvent(ERROR_LOAD_MAIN_PACKAGE, "no main package in meta info"));
            return future;
        }
        PackageDownloader.download(engine.getContext(), mainPackage, new PackageDownloader.Callback() {
            @Override
            public void onSuccess(PackageInfoWrapper packageInfo) {
                engine.getPackageManager().setMainPackage(packageInfo);
                engine.getPackageRecorder().addPackage(packageInfo);
                String error = engine.getModule(AppServiceModule.class).loadServicePackage(packageInfo);
                if (error != null) {
                    engine.getAppLoader().reportError("main package: " + error, 105002, false);
                }
                // Runs after the package is set, since the file is read from the downloaded
                // package's local path. A missing or malformed file is reported, and the task
                // still completes.
                try {
                    engine.getAppConfig().loadConfig(new JSONObject(DirectoryUtils.readFile(
                            new DioRequest(packageInfo.getLocalPath(), "app-config.json"))));
                } catch (Exception e) {
                    engine.getAppLoader().reportError("app config: " + e, ERROR_LOAD_MAIN_PACKAGE, false);
                }
                // The router's entry path wins; only when it is null or empty does the meta info's
                // main path apply, and if the meta info is gone too the result stays null or
                // empty.
                String path = engine.getRouter().getEntryPath();
                if (TextUtils.isEmpty(path) && engine.getMSCAppModule().getMetaInfo() != null) {
                    path = engine.getMSCAppModule().getMetaInfo().getMetaInfo().getMainPath();
                }
                future.complete(path);
            }

            @Override
            public void onFailure(PackageInfoWrapper packageInfo, Exception e) {
                future.fail(new AppLoadEvent(ERROR_LOAD_MAIN_PACKAGE, "load main package failed", e));
            }
        });
        return future;
    }
}
