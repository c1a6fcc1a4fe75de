/*
 * Does no work of its own: execute returns an already completed future with a null result, so the
 * task finishes as soon as it is run.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;

public class StartPageFinishTask extends BaseTask<Void> {

    public StartPageFinishTask() {
        super("StartPageFinishTask");
    }


    @Override
    public LoadFuture<Void> execute(TaskContext context) {
        return LoadFuture.completed(null);
    }
}
