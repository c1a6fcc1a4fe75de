/*
 * Container-bound launch step that finds the first page's route. When the container is ready it
 * posts to the main thread, reads the OfflinePackage task's result as the launch path, asks the
 * activity to create its first page, and completes a future with an AppRouteParam for that page.
 * The future is returned at once and completes later, once the posted runnable runs.
 */
package com.meituan.msc.modules.container.launch;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.modules.apploader.launchtasks.ContainerBoundTask;
import com.meituan.msc.modules.apploader.launchtasks.OfflinePackage;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.page.render.AppRouteParam;

/**
 * The container's launch route: once the main package is there, the container's first page is
 * created (on the main thread) and its route (path, page id) is this task's result.
 */
public class LaunchPageTask extends ContainerBoundTask implements LaunchRouteKey {
    private final long startTime;

    public LaunchPageTask(MSCActivity activity, long startTime) {
        // The task name and the activity's launch host go to ContainerBoundTask.
        super("LaunchPageTask", activity.getLaunchHost());
        this.startTime = startTime;
    }

    @Override
    public LoadFuture<AppRouteParam> onContainerReady(@NonNull final PageHost hostContainer, final TaskContext context) {
        final LoadFuture<AppRouteParam> future = new LoadFuture<>();
        // Creating the page touches views, so the work always goes through the main looper. Even
        // when the caller is already on the main thread, it runs later as a new message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MSCActivity activity = (MSCActivity) hostContainer.getActivity();
                // Needs the OfflinePackage task to have finished with a String result. Any other
                // result type makes this cast throw ClassCastException, and the future is then
                // never completed.
                String path = (String) context.getTaskResult(context.getTask(OfflinePackage.class));
                int pageId = activity.createFirstPage(path);
                // The route is marked "appLaunch" and carries the start time given to the
                // constructor, so the launch time covers everything from that point on.
                future.complete(new AppRouteParam(path, pageId, "appLaunch", startTime, false, null));
            }
        });
        return future;
    }
}
