package com.meituan.msc.modules.container.launch;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.modules.page.render.AppRouteParam;

/** Marks the launch task that yields the first page's route. */
public interface LaunchRouteKey extends Task<AppRouteParam> {
}
