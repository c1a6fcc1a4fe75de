/*
 * Runs the enabled splash launch tasks on a background "kl-splash" thread, starting each task once
 * the tasks it depends on are marked finished, and fans Activity lifecycle events out to every
 * task. `start` must come first: it stores the Activity, creates the handler and posts task setup
 * ahead of the create event. `tasks` and `taskStates` are built inside the posted setup and then
 * read by `dispatchTasks` and the posted lifecycle events. `complete` ends the run once, when
 * there is nothing to run or nothing can start.
 */
package com.rentenia.android.splash.core;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.splash.core.task.SplashTask;
import com.rentenia.android.splash.core.task.TaskCallback;
import com.rentenia.android.splash.core.task.TaskState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplashManager implements TaskCallback {
    /**
     * Checked at the top of every method here; when PatchProxy reports support, the call is handed
     * to it and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by task id and filled only on the handler thread in `initTasks`; it stays null until
     * that posted setup has run.
     */
    public Map<String, SplashTask> tasks;
    public Handler handler;
    /**
     * Weak, so holding the manager does not keep the Activity alive; tasks and the completion
     * callback get this reference or its possibly null referent.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Makes `complete` fire the splash callback at most once.
     */
    public boolean finished;
    /**
     * Each task's state by id: PENDING at setup, RUNNING when dispatched; a dependency counts as
     * done only when its entry is FINISH.
     */
    public ConcurrentHashMap<String, TaskState> taskStates;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2804305232985702457L);
    }

    public SplashManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14992908)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14992908);
            return;
        }
        finished = false;
    }

    /**
     * 启动所有依赖已完成的启动项，若一个都无法启动则视为循环依赖并结束
     */
    public final void dispatchTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7363234)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7363234);
            return;
        }

        // Covers a task list where every entry was filtered out, so the run still completes.
        if (tasks == null || tasks.size() <= 0) {
            complete();
            return;
        }

        boolean moreCanStart = false;
        for (SplashTask task : tasks.values()) {
            boolean canStart = true;
            List<String> taskNames = task.getDependencies();

            if (taskNames != null && taskNames.size() > 0) {
                for (String taskName : taskNames) {
                    SplashTask dependSplashTask = tasks.get(taskName);
                    // A dependency id with no registered task (absent, disabled or blank-id) does
                    // not block the task. For example, B depending on an unregistered "X" starts
                    // at once.
                    if (dependSplashTask != null) {
                        if (taskStates.get(taskName) != TaskState.FINISH) {
                            canStart = false;
                            break;
                        }
                    }
                }
            }
            // Example: A has no dependencies and B depends on A; A starts here while B waits
            // because A is RUNNING, not FINISH.
            if (canStart) {
                taskStates.put(task.getTaskId(), TaskState.RUNNING);
                task.execute(activityRef, this);
                moreCanStart = true;
            }
        }

        // If no task passes its check, such as A depending on B and B on A, the run is logged and
        // completed instead of waiting forever.
        if (!moreCanStart) {
            KLLogger.getInstance().logTagged(null, "SplashManager occur error", SplashManager.class, "splash has cycle dependent");
            complete();
        }
    }

    /**
     * @param activity 启动的Activity
     */
    public void start(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 4943979)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 4943979);
            return;
        }
        activityRef = new WeakReference<>(activity);
        HandlerThread handlerThread = new HandlerThread("kl-splash");
        handlerThread.start();
        // `handler` is assigned only here, so the lifecycle methods and `initTasks` fail on a null
        // handler if called before `start`.
        handler = new Handler(handlerThread.getLooper());
        initTasks();
        // Posted to the same looper after the setup runnable, so tasks are built and dispatched
        // before they receive ONCREATE.
        dispatchEvent(LifecycleEvent.ONCREATE);
    }

    public final void complete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11381558)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11381558);
            return;
        }
        if (finished) {
            return;
        }
        finished = true;
        KLLogger.getInstance().debug("splashComplete");
        if (SplashInit.getSplashCallback() != null) {
            // Passes whatever the weak reference still holds, which is null once the Activity has
            // been collected.
            SplashInit.getSplashCallback().onSplashComplete(activityRef.get());
        }
        return;
    }

    /**
     * 初始化并组织启动项
     */
    public final void initTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4850931)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4850931);
            return;
        }
        // Setup runs on the handler thread, not the caller's, so `tasks` is still null right after
        // `initTasks` returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<SplashTask> tasksList = SplashInit.getLaunchTasks();
                if (tasksList != null) {
                    int size = tasksList.size();
                    tasks = new ArrayMap<>(size);
                    taskStates = new ConcurrentHashMap<>(size);

                    for (SplashTask task : tasksList) {
                        // Null, disabled and blank-id tasks are never registered, so they are
                        // neither executed nor sent lifecycle events.
                        if (task == null || !task.isEnabled()||TextUtils.isEmpty(task.getTaskId())) {
                            continue;
                        }
                        // With duplicate ids, the later task replaces the earlier one.
                        tasks.put(task.getTaskId(), task);
                        taskStates.put(task.getTaskId(), TaskState.PENDING);
                    }
                    dispatchTasks();
                } else {
                    // A null task list ends the run immediately without dispatching anything.
                    complete();
                }
            }
        });
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 603502)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 603502);
            return;
        }
        dispatchEvent(LifecycleEvent.ONDESTROY);
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15042719)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15042719);
            return;
        }
        dispatchEvent(LifecycleEvent.ONPAUSE);

    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5558199)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5558199);
            return;
        }
        dispatchEvent(LifecycleEvent.ONRESUME);

    }

    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3974006)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3974006);
            return;
        }
        dispatchEvent(LifecycleEvent.ONSTART);

    }

    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13400612)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13400612);
            return;
        }
        dispatchEvent(LifecycleEvent.ONSTOP);

    }

    public final void dispatchEvent(final LifecycleEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 814564)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 814564);
            return;
        }
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             // Events posted before setup has created any tasks, or when no task
                             // was registered, are dropped.
                             if (tasks == null || tasks.size() <= 0) {
                                 return;
                             }
                             for (SplashTask task : tasks.values()) {

                                 task.onLifecycleEvent(activityRef, event);
                             }
                         }
                     }
        );
    }

}
