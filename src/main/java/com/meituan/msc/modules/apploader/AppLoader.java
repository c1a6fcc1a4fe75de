/*
 * Drives the load of an app runtime: startLoad builds a TaskManager graph of launch tasks, starts
 * it once and keeps the launch future, whose completion onLaunchDone turns into success or failure
 * of the preload future and listener callbacks. The query methods read volatile state and the task
 * manager to report progress, readiness, errors and pending pages. A preload through startLaunch
 * runs the graph without a route task, so it ends after service pre-init; a launch with a
 * container's route task adds CSS pre-parse, the route task and app route before the finish task.
 * Any startLoad call after the first is ignored.
 */
package com.meituan.msc.modules.apploader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.TaskManager;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.common.support.java.util.function.BiConsumer;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.apploader.launchtasks.AppRouteTask;
import com.meituan.msc.modules.apploader.launchtasks.LoadAction;
import com.meituan.msc.modules.apploader.launchtasks.OfflinePackage;
import com.meituan.msc.modules.apploader.launchtasks.OfflinePackageStore;
import com.meituan.msc.modules.apploader.launchtasks.OfflineVersionCache;
import com.meituan.msc.modules.apploader.launchtasks.PreInitWebViewTask;
import com.meituan.msc.modules.apploader.launchtasks.PreParseCssTask;
import com.meituan.msc.modules.apploader.launchtasks.PreSendOnPageStartTask;
import com.meituan.msc.modules.apploader.launchtasks.WebViewPreloadBaseTask;
import com.meituan.msc.modules.apploader.launchtasks.ServicePreInitTask;
import com.meituan.msc.modules.apploader.launchtasks.StartPageFinishTask;
import com.meituan.msc.modules.engine.AppContext;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.ErrorValueCallback;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads a runtime's app: builds the launch-task graph (base package, meta info, main package,
 * service pre-init, the container's route task, app route, start page finish) and runs it.
 */
public class AppLoader implements AppLoadHandle {
    private final AppRuntime runtime;
    private final AppContext appContext;
    /**
     * Handed out as-is by getExtraInfo; a concurrent map so callers on other threads can write it.
     */
    private final ConcurrentHashMap<String, String> extraInfo = new ConcurrentHashMap<>();
    private final List<LaunchListener> launchListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the launch path recorded by startLoad; cleared only when the launch succeeds, so it
     * stays filled after a failure.
     */
    private final List<String> pendingPages = new CopyOnWriteArrayList<>();
    /**
     * Completed or failed only by onLaunchDone; isPrepared reads it.
     */
    private final LoadFuture<Void> preloadFuture = new LoadFuture<>();
    /**
     * Null until startLoad, so cancelLoad before that only sets the flag.
     */
    private volatile TaskManager taskManager;
    /**
     * Non-null marks that startLoad has run; it guards against a second launch.
     */
    private volatile LoadFuture<Void> launchFuture;
    private volatile String routeId;
    private volatile String launchPath;
    private volatile boolean cancelled;
    private volatile boolean appReady;
    private volatile boolean foreground;
    private volatile boolean debug;
    private volatile boolean fromCache;
    /**
     * Holds the first fatal error from reportError until a launch failure replaces it; hasError
     * and getError read it.
     */
    private volatile AppLoadEvent error;
    /**
     * Launch start in ms; stays 0 before startLoad, which skips the wait in getPendingPages.
     */
    private volatile long startTime;
    /**
     * -1 until setLaunchPageId is called; startLoad passes it to PreParseCssTask.
     */
    private volatile int launchPageId = -1;

    public AppLoader(AppRuntime runtime) {
        this.runtime = runtime;
        // The context starts with the runtime's app id; setAppId and startLoad may change it
        // later.
        this.appContext = new AppContext(runtime.getContext(), runtime.getAppId());
    }

    @Override
    public void addLaunchListener(LaunchListener launchListener) {
        launchListeners.add(launchListener);
    }

    @Override
    public void cancelLoad() {
        // The flag is set before cancelling so isCancelled is true even when no task manager
        // exists yet.
        cancelled = true;
        if (taskManager != null) {
            taskManager.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }

    @Override
    public void setAppId(String appId) {
        appContext.setAppId(appId);
    }

    @Override
    public TaskManager getTaskManager() {
        return taskManager;
    }

    @Override
    public boolean isDestroyed() {
        return runtime.isDestroyed();
    }

    /** Percent of the launch tasks that have finished. */
    @Override
    public int getLoadProgress() {
        // Read once into a local so the whole count uses one manager.
        TaskManager tm = taskManager;
        if (tm == null) {
            return 0;
        }
        List<Task<?>> tasks = tm.getTasks();
        if (tasks.isEmpty()) {
            // An empty graph counts as fully done.
            return 100;
        }
        int done = 0;
        for (Task<?> task : tasks) {
            if (tm.getTaskFuture(task).isDone()) {
                done++;
            }
        }
        // Integer percent rounded down: 5 of 7 tasks done gives 500 / 7 = 71.
        return done * 100 / tasks.size();
    }

    @Override
    public ConcurrentHashMap<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String getRouteId() {
        return routeId;
    }

    /** Id of the page the launch opens (its CSS is pre-parsed ahead of the render). */
    public void setLaunchPageId(int pageId) {
        this.launchPageId = pageId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    @Override
    public void setLaunchPath(String path) {
        this.launchPath = path;
        // Also passed to the router so both hold the same path.
        runtime.getRouter().setLaunchPath(path);
    }

    @Override
    public boolean isSubPackageLoaded() {
        // Always false in this loader.
        return false;
    }

    /** Starts loading without a container (a preload). */
    @Override
    public void startLaunch() {
        // Preload with no route task: first launch and preload true, session type 0, start time
        // now, not a widget, not kept alive, current debug flag.
        startLoad(runtime.getAppId(), null, true, true, 0, System.currentTimeMillis(), false, false, debug);
    }

    @Override
    public boolean isCompleted() {
        LoadFuture<Void> f = launchFuture;
        // True only once the launch future finished normally; no launch or a failed one gives
        // false.
        return f != null && f.isDone() && !f.isCompletedExceptionally();
    }

    @Override
    public void reportError(String errorMessage, int errorCode, boolean isFatal) {
        MSCLogger.error("AppLoader", runtime.getAppId(), errorCode, errorMessage, isFatal ? "fatal" : "");
        // Only fatal reports set error, and only the first one; others are just logged.
        if (isFatal && error == null) {
            error = new AppLoadEvent(errorCode, errorMessage);
        }
    }

    public void reportError(int errorCode, Exception e) {
        // A null exception gives an empty message, and a null message becomes "null" through
        // String.valueOf.
        reportError(e == null ? "" : String.valueOf(e.getMessage()), errorCode, false);
    }

    public void reportErrorWithLaunch(LaunchInfo launchInfo, int errorCode, Exception e) {
        // Prefixes the route id when launch info is given; example: route id r1 and message
        // timeout give "route r1: timeout".
        reportError((launchInfo == null ? "" : "route " + launchInfo.routeId + ": ") + (e == null ? "" : e.getMessage()),
                errorCode, false);
    }

    /**
     * Puts the base package into a preloaded WebView. Pages are drawn by a WebView render engine
     * this container does not have, so the injection reports that.
     */
    public void injectBasePackageToWebView(Context context, PackageInfoWrapper packageInfo, ErrorValueCallback callback) {
        // Always fails through the callback; packageInfo must be non-null because its name is read
        // for the message.
        callback.onError(new IllegalStateException("no WebView render engine to inject " + packageInfo.getPackageName()));
    }

    @Override
    public boolean hasError() {
        return error != null;
    }

    public AppLoadEvent getError() {
        return error;
    }

    @Override
    public boolean isLaunching() {
        LoadFuture<Void> f = launchFuture;
        // Launching means startLoad has run and its future has not finished either way.
        return f != null && !f.isDone();
    }

    @Override
    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public boolean isReadyToShow() {
        // Needs both the app-ready flag and a launch that finished normally.
        return appReady && isCompleted();
    }

    @Override
    public boolean isPageLoaded() {
        TaskManager tm = taskManager;
        // True only when the graph has a finish task and it ended without exception; no graph
        // gives false.
        Task<?> finish = tm == null ? null : tm.getTask(StartPageFinishTask.class);
        return finish != null && tm.getTaskFuture(finish).isDone() && !tm.getTaskFuture(finish).isCompletedExceptionally();
    }

    @Override
    public String getPagePath() {
        return launchPath;
    }

    /** Pages asked for while loading that are older than the given wait (ms) and still not shown. */
    @Override
    public List<String> getPendingPages(long timestamp) {
        // Within the wait since start nothing is returned; example: a start 300 ms ago with a wait
        // of 500 gives an empty list. With no start time recorded the wait is skipped.
        if (startTime > 0 && System.currentTimeMillis() - startTime < timestamp) {
            return new ArrayList<>();
        }
        // Returns a copy so callers cannot change the loader's list.
        return new ArrayList<>(pendingPages);
    }

    @Override
    public boolean isPrepared() {
        // True only after onLaunchDone completed the preload future, which happens whenever the
        // graph finishes normally.
        return preloadFuture.isDone() && !preloadFuture.isCompletedExceptionally();
    }

    @Override
    public LoadFuture getLaunchFuture() {
        return launchFuture;
    }

    @Override
    public LoadFuture<Void> getPreloadFuture() {
        return preloadFuture;
    }

    @Override
    public void setAppReady(boolean appReady) {
        this.appReady = appReady;
    }

    @Override
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Builds and runs the launch graph. task is the container's route task (a LaunchRouteKey
     * yielding the first page's route), or null for a preload.
     */
    @Override
    public synchronized void startLoad(String appId, Task<?> task, boolean firstLaunch, boolean preload, int sessionType,
                                       long startTime, boolean widget, boolean keepAlive, boolean debug) {
        // Checked under the method's lock, so only the first call builds a graph; later calls,
        // even with a route task, only log.
        if (launchFuture != null) {
            MSCLogger.info("AppLoader", "launch already started", appId);
            return;
        }
        this.startTime = startTime;
        this.debug = debug;
        setAppId(appId);
        // The path counts as pending only if setLaunchPath ran before this call.
        if (launchPath != null) {
            pendingPages.add(launchPath);
        }
        TaskManager tm = new TaskManager();
        LoadAction basePackage = new LoadAction(runtime);
        OfflineVersionCache metaInfo = new OfflineVersionCache(runtime);
        // Config picks the package-store loader or the plain offline package; either one fills the
        // main package slot.
        OfflinePackage mainPackage = MSCConfig.isOfflinePackageStoreEnabled()
                ? new OfflinePackageStore(runtime) : new OfflinePackage(runtime);
        ServicePreInitTask servicePreInit = new ServicePreInitTask(runtime, true);
        // Tasks listed after the first argument are its dependencies in the graph; basePackage and
        // metaInfo list none.
        tm.addTask(basePackage);
        tm.addTask(metaInfo);
        tm.addTask(mainPackage, metaInfo);
        // Service pre-init waits for meta info, main package and base package.
        tm.addTask(servicePreInit, metaInfo, mainPackage, basePackage);
        tm.addTask(new WebViewPreloadBaseTask(runtime), basePackage);
        PreInitWebViewTask preInitWebView = new PreInitWebViewTask(runtime);
        tm.addTask(preInitWebView, mainPackage);
        tm.addTask(new PreSendOnPageStartTask(runtime), metaInfo, mainPackage, preInitWebView);
        // Without a route task the finish task hangs off service pre-init.
        Task<?> last = servicePreInit;
        if (task != null) {
            // CSS pre-parse uses launchPageId as set before this call, or -1 if it never was.
            tm.addTask(new PreParseCssTask(runtime, launchPageId), mainPackage);
            tm.addTask(task, mainPackage);
            AppRouteTask appRoute = new AppRouteTask(runtime);
            // App route needs both the container's route task and service pre-init.
            tm.addTask(appRoute, task, servicePreInit);
            last = appRoute;
        }
        StartPageFinishTask finish = new StartPageFinishTask();
        tm.addTask(finish, last);
        // Stored before the start so progress and task lookups see the graph while it runs.
        this.taskManager = tm;
        MSCLogger.info("AppLoader", "startLoad", appId, "path", launchPath, "preload", preload);
        LoadFuture<Void> future = tm.start();
        this.launchFuture = future;
        // Both success and failure of the graph end up in onLaunchDone.
        future.whenComplete(new BiConsumer<Void, Throwable>() {
            @Override
            public void accept(Void unused, Throwable throwable) {
                onLaunchDone(throwable);
            }
        });
    }

    /**
     * On failure it wraps any throwable that is not an AppLoadEvent with code -1, fails the
     * preload future and tells listeners the runtime finished without success. On success it
     * clears pending pages, completes the preload future, marks Launch_Finish, and calls each
     * listener's prepared callback before its finished one.
     */
    private void onLaunchDone(Throwable throwable) {
        if (throwable != null) {
            // This replaces any fatal error stored earlier by reportError.
            error = throwable instanceof AppLoadEvent ? (AppLoadEvent) throwable
                    : new AppLoadEvent(-1, String.valueOf(throwable.getMessage()), throwable);
            preloadFuture.fail(error);
            MSCLogger.error("AppLoader", "launch failed", runtime.getAppId(), error);
            for (LaunchListener listener : launchListeners) {
                listener.onRuntimeFinished(runtime, false);
            }
            return;
        }
        pendingPages.clear();
        preloadFuture.complete(null);
        runtime.getLaunchTracer().mark("Launch_Finish");
        for (LaunchListener listener : launchListeners) {
            // Both callbacks get fromCache, which only tells listeners whether the load came from
            // cache.
            listener.onRuntimePrepared(runtime, fromCache);
            listener.onRuntimeFinished(runtime, fromCache);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TaskResult> List<Task<TaskResult>> findTasksByType(@NonNull Class<? extends Task<TaskResult>> taskType) {
        List<Task<TaskResult>> found = new ArrayList<>();
        TaskManager tm = taskManager;
        if (tm != null) {
            for (Task<?> task : tm.getTasks()) {
                // isInstance also matches subclasses; before startLoad the list is empty.
                if (taskType.isInstance(task)) {
                    found.add((Task<TaskResult>) task);
                }
            }
        }
        return found;
    }

    @Override
    public boolean hasPendingTasks() {
        TaskManager tm = taskManager;
        // False before startLoad, since no task manager exists yet.
        return tm != null && tm.hasPendingTasks();
    }
}
