/*
 * Base class for tasks that must run against a live host container. execute resolves the weakly
 * held PageHost and calls onContainerReady only while that container is still reachable and its
 * activity is neither finishing nor destroyed. In every other case it completes with a null
 * result. Subclasses supply the work by overriding onContainerReady.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.page.render.AppRouteParam;

import java.lang.ref.WeakReference;

/**
 * 绑定宿主容器Task
 */
public class ContainerBoundTask extends BaseTask<AppRouteParam> {

    /**
     * Held weakly so that this task does not keep the container reachable; once it has been
     * collected, execute completes with null.
     */
    public WeakReference<PageHost> containerRef;

    public ContainerBoundTask(String taskName, PageHost containerHost) {
        super(taskName);
        containerRef = new WeakReference<>(containerHost);
    }

    @Override
    public LoadFuture<AppRouteParam> execute(TaskContext context) {
        if (containerRef == null) {
            return LoadFuture.completed(null);
        }

        final PageHost containerHost = containerRef.get();
        if (containerHost == null) {
            return LoadFuture.completed(null);
        }

        // A container whose activity is finishing or destroyed is treated the same as a missing
        // one.
        if (containerHost.getActivity().isFinishing() || containerHost.getActivity().isDestroyed()) {
            return LoadFuture.completed(null);
        }

        return onContainerReady(containerHost, context);
    }

    public LoadFuture<AppRouteParam> onContainerReady(@NonNull PageHost hostContainer, TaskContext context) {
        return null;
    }
}
