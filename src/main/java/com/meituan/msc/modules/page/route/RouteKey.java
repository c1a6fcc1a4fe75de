package com.meituan.msc.modules.page.route;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.modules.page.render.AppRouteParam;

/** Marks the task that yields a later (non-launch) page's route. */
public interface RouteKey extends Task<AppRouteParam> {
}
