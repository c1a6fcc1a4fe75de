/*
 * Contract for a handle that drives one app load: it starts loading or launching, exposes the task
 * manager and the launch and preload futures, records errors and cancellation, and answers
 * progress and state queries such as prepared, ready to show, page loaded or completed. Listeners
 * added through addLaunchListener receive the runtime lifecycle callbacks.
 */
package com.meituan.msc.modules.apploader;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.TaskManager;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.modules.engine.AppContext;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface AppLoadHandle {

    void addLaunchListener(LaunchListener launchListener);

    void cancelLoad();

    boolean isCancelled();

    AppContext getAppContext();

    void setAppId(String appId);

    TaskManager getTaskManager();

    boolean isDestroyed();

    int getLoadProgress();

    ConcurrentHashMap<String, String> getExtraInfo();

    String getRouteId();

    void setLaunchPath(String launchPath);

    boolean isSubPackageLoaded();

    void startLaunch();

    boolean isCompleted();

    void reportError(String errorMessage, int errorCode, boolean isFatal);

    boolean hasError();

    boolean isLaunching();

    boolean isFromCache();

    boolean isReadyToShow();

    boolean isPageLoaded();

    String getPagePath();

    List<String> getPendingPages(long timestamp);

    boolean isPrepared();

    LoadFuture getLaunchFuture();

    LoadFuture<Void> getPreloadFuture();

    void setAppReady(boolean appReady);

    void setForeground(boolean foreground);

    void setDebug(boolean debug);

    /**
     * Takes everything a load needs in one call: the app id, a task, first-launch and preload
     * flags, session type, start time, and the widget, keep-alive and debug switches.
     */
    void startLoad(String appId, Task<?> task, boolean firstLaunch, boolean preload, int sessionType, long startTime, boolean widget, boolean keepAlive, boolean debug);

    <TaskResult> List<Task<TaskResult>> findTasksByType(@NonNull Class<? extends Task<TaskResult>> taskType);

    boolean hasPendingTasks();
}
