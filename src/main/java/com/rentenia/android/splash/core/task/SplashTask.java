package com.rentenia.android.splash.core.task;

import android.app.Activity;

import com.rentenia.android.splash.core.LifecycleEvent;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One launch step, identified by its task id and ordered by the ids it depends on.
 */
public abstract class SplashTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取当前启动项的下一级依赖项
     * @return List<String> 获取当前任务所依赖的TaskId
     */
    public abstract List<String> getDependencies();

    /**
     * 获取当前启动项的任务Id
     * @return 获取当前启动项的任务Id
     */
    public abstract String getTaskId();

    /**
     *
     * @param actRef {@link WeakReference} 原生启动的Activity
     * @param callback {@link TaskCallback} 启动项执行的回调
     */
    public abstract void execute(WeakReference<Activity> actRef, final TaskCallback callback);

    /**
     * @return {@code false} 不执行当前启动项
     */

    public boolean isEnabled(){
        return true;
    }

    /**
     * 回调生命周期事件
     * @param event {@link LifecycleEvent}传递给当前启动项
     */
    public void onLifecycleEvent(WeakReference<Activity> act, LifecycleEvent event){

    }
}
