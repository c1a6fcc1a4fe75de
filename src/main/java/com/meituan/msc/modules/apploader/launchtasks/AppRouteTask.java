/*
 * Sends the route notification for a launch or an in-app navigation once the route parameters are
 * known. execute reads the AppRouteParam from the launch-route task or, if that task is absent,
 * from the route task. It records the page with the prefetch module, injects the start timestamp
 * into the app service, and calls sendAppRoute. sendAppRoute in turn notifies the app state
 * module, the page's renderer, tracing, reporting and the module manager. All of this runs
 * synchronously, and the returned future is already settled: it fails only when no parameter was
 * found and the rollback switch is off.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.modules.engine.dataprefetch.DataPrefetchModule;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.api.report.ReportModule;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.container.PageStackHost;
import com.meituan.msc.modules.container.launch.LaunchRouteKey;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.AppServiceModule;
import com.meituan.msc.modules.engine.BaseJSEngineServiceModule;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.ModuleManagerLocator;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.route.RouteKey;
import com.meituan.msc.modules.page.render.AppRouteParam;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfTrace;

public class AppRouteTask extends BaseTask<Void> {

    /**
     * Runtime in which every step looks up its module; each lookup may return null, and the step
     * that needs that module is then skipped.
     */
    public AppRuntime engine;

    public AppRouteTask(AppRuntime engine) {
        super("AppRouteTask");
        this.engine = engine;
    }

    @Override
    public LoadFuture<Void> execute(TaskContext context) {
        AppRouteParam appRouteParam = null;
        Task<?> launchRouteTask = context.getTask(LaunchRouteKey.class);
        Task<?> routeTask = context.getTask(RouteKey.class);
        // The launch-route task takes precedence: when both tasks are in the context, only the
        // launch task's result is read.
        if (launchRouteTask != null) {
            MSCLogger.log("AppRouteTask", "AppRouteTask from launch");
            appRouteParam = context.getTaskResult((LaunchRouteKey) launchRouteTask);
        } else if (routeTask != null) {
            MSCLogger.log("AppRouteTask", "AppRouteTask from route");
            appRouteParam = context.getTaskResult((RouteKey) routeTask);
        }

        LoadFuture<Void> appRouteFuture = new LoadFuture<>();
        if (appRouteParam != null) {
            DataPrefetchModule prefetchModule = engine.getModule(DataPrefetchModule.class);
            if (prefetchModule != null) {
                // The page path, id and start time are recorded with the prefetch module before
                // the start time is injected and the route is sent.
                prefetchModule.savePage(appRouteParam.getPath(), appRouteParam.getPageId(), appRouteParam.getStartTime(), false);
            }
            // The skip flag suppresses only the timestamp injection; the route is still sent
            // below.
            injectLaunchTime(appRouteParam.isSkipInject(), appRouteParam.getRouteType(), appRouteParam.getStartTime());
            sendAppRoute(appRouteParam.getPath(), appRouteParam.getPageId(), appRouteParam.getContainer());
            appRouteFuture.complete(null);
        } else {
            MSCLogger.warn("AppRouteTask", "appRouteParam is null");
            // With the rollback switch on, a missing parameter counts as success, so the task
            // completes even though no route was sent.
            if (MSCHornRollbackConfig.isRollbackAppRouteParamCheck()) {
                // 降级开关，为 true 的话走原先的流程
                appRouteFuture.complete(null);
            } else {
                // Otherwise the future fails with an AppLoadEvent carrying code 114000 and the
                // same message that was logged.
                appRouteFuture.fail(new AppLoadEvent(114000, "appRouteParam is null", null));
            }
        }

        return appRouteFuture;
    }

    /**
     * 向 App Service 注入启动时间戳
     */
    public final void injectLaunchTime(boolean isSkipInject, String routeType, long startTime) {
        // The module is looked up by its AppServiceModule class and held through the base type
        // that provides injectGlobalField.
        BaseJSEngineServiceModule appService = (AppServiceModule) engine.getModule(AppServiceModule.class);
        if (appService != null) {
            if (!isSkipInject) {
                // routeType "reLaunch" selects __appReLaunchStartTime; any other value, null
                // included, selects __appLaunchStartTime.
                String fieldName = "reLaunch".equals(routeType)
                    ? "__appReLaunchStartTime" : "__appLaunchStartTime";
                // The timestamp is passed as its decimal string, e.g. 12345 becomes "12345".
                appService.injectGlobalField(fieldName, String.valueOf(startTime));
            }
        } else {
            MSCLogger.log("AppRouteTask", "Cancel_injectGlobalField_When_AppService_Is_Null");
        }
    }

    /**
     * 发送 App Route
     */
    public final void sendAppRoute(String path, final int pageId, PageHost container) {
        AppStateModule appStateModule = engine.getModule(AppStateModule.class);

        if (appStateModule != null) {
            // Paths of 4000 characters or more are logged as "too long...", but the full path is
            // still sent on the next line.
            MSCLogger.log("AppRouteTask", "Real_Send_OnAppRoute", path != null && path.length() < 4000 ? path : "too long...", pageId);
            appStateModule.sendAppRoute(path, pageId);
            PageStackHost pageStack = engine.getPageStack();
            if (pageStack != null) {
                // The page id doubles as the index into the page stack; when no page is found
                // there, the renderer event is skipped.
                Page page = pageStack.getPageViewByIndex(pageId);
                if (page != null) {
                    page.getRendererHost().dispatchEvent("on_app_route");

                }
            }
        } else {
            MSCLogger.log("AppRouteTask", "Cancel_Send_OnAppRoute_When_AppStateModule_Is_Null", path, pageId);
        }
        // The trace point and launch-tracer mark are recorded whether or not the app state module
        // was present.
        PerfTrace.getInstance().instant("send_app_route").report();
        engine.getLaunchTracer().mark("App_Router");

        ReportModule reportModule = engine.getModule(ReportModule.class);
        if (reportModule != null) {
            reportModule.reportRoute(pageId);
        }

        // The container carried by the route parameter is destroyed only after the route has been
        // sent and reported.
        if (container != null) {
            container.destroy();
        }

        // When no module manager is registered, this last notification is skipped.
        if (ModuleManagerLocator.getManager() != null) {
            ModuleManagerLocator.getManager().notifyAppRoute(engine, path, pageId);
        }
    }
}
