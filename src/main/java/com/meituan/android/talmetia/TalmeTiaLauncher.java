/*
 * Turns registered init-task descriptions into scheduler tasks and runs them. init must come
 * first: it stores the ServiceRegistry, or a fallback, and creates the InitTaskRegistry that
 * TalmeTiaProxy forwards to. startTasks sorts the tasks and wraps each one in a Task that fetches
 * its arguments through the proxy. Each Task invokes its entry method at the task's thread
 * priority and passes any error to the registry. Tasks are queued per process at the priority
 * mapped from their stage, and dispatchStage later triggers a stage by that same number.
 */
package com.meituan.android.talmetia;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.aurora.Task;
import com.meituan.android.aurora.TaskScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TalmeTiaLauncher {
    public static ServiceRegistry callback;
    public static InitTaskRegistry core;

    /**
     * Maps stage names to the numbers used as scheduler priorities: appAttach -2, appCreate -1,
     * homeCacheLoaded 1, homeLoaded 2, homeDelay 3, homeIdle 4, secondPage 5. Any other name
     * throws.
     */
    public static int toPriority(String stage) {
        switch (stage) {
            case "homeCacheLoaded":
                return 1;
            case "homeLoaded":
                return 2;
            case "homeIdle":
                return 4;
            case "homeDelay":
                return 3;
            case "appCreate":
                return -1;
            case "secondPage":
                return 5;
            case "appAttach":
                return -2;
            default:
                throw new TalmeTiaException("not supported stage: " + stage);
        }
    }

    public static void init(Context context, ServiceRegistry callback) {
        if (callback != null) {
            TalmeTiaLauncher.callback = callback;
        } else {
            // In this fallback, isAvailable is always false and handleError always returns false.
            // So no task is skipped, and every task error is rethrown.
            TalmeTiaLauncher.callback = new ServiceRegistry() {
                @Override
                public boolean handleError(String name, Throwable t) {
                    return false;
                }

                @Override
                public PropertyStore getService(String name) {
                    return null;
                }

                @Override
                public PropertyStore setService(String name, PropertyStore store) {
                    return null;
                }

                @Override
                public <T> T getOrDefault(MemberKey key, T defVal) {
                    return null;
                }

                @Override
                public boolean isAvailable(String name) {
                    return false;
                }

                @Override
                public <T> T get(MemberKey key) {
                    return null;
                }
            };
        }
        // Each call replaces both the registry and the proxy's delegate, so the latest init wins.
        core = new InitTaskRegistry(context);
        TalmeTiaProxy proxy = TalmeTiaProxy.INSTANCE;
        proxy.delegate = core;
    }

    public static void dispatchToQueue(TaskScheduler scheduler, Task task, String name, int priority) {
        // "push" and "main" have their own queues; any other name is treated as a process name.
        switch (name) {
            case "push":
                scheduler.addPushTask(task, priority);
                break;
            case "main":
                scheduler.addMainTask(task, priority);
                break;
            default:
                scheduler.addProcessTask(task, name, priority);
                break;
        }
    }

    public static void dispatchStages(TaskScheduler scheduler, Task task, String[] names, String[] stages, String defStage) {
        // At least one stage source is required: a non-empty default stage or a non-empty stage
        // array.
        if (TextUtils.isEmpty(defStage) && stages.length <= 0) {
            throw new TalmeTiaException("no stage found for: " + task.getName());
        }
        // With at least as many stages as process names, each process uses the stage at its own
        // index. Otherwise every process shares one priority taken from defStage, or from
        // stages[0] when defStage is empty. Example: names {"main", ":miniApp0"}, stages
        // {"homeLoaded"}, empty defStage gives priority 2 for both.
        boolean hasFixStage = stages.length >= names.length;
        int defPriority = hasFixStage ? -1 : toPriority(TextUtils.isEmpty(defStage) ? stages[0] : defStage);
        for (int i = 0; i < names.length; i++) {
            dispatchToQueue(scheduler, task, names[i], hasFixStage ? toPriority(stages[i]) : defPriority);
        }
    }

    public static void dispatchStage(String stage) {
        // secondPage cannot be triggered through this method and throws instead.
        if ("secondPage".equals(stage)) {
            throw new TalmeTiaException("call dispatchSecondaryInit instead");
        }
        TaskScheduler.getInstance().triggerStage(toPriority(stage));
    }

    public static void startTasks(Context context) {
        if (core == null) {
            throw new TalmeTiaException("call init first");
        }
        List<InitTaskInfo> tasks = core.getInitTasks();
        // Sorts in descending order, so a priority-10 task is queued before a priority-3 one.
        Collections.sort(tasks, new Comparator<InitTaskInfo>() {
            @Override
            public int compare(InitTaskInfo lhs, InitTaskInfo rhs) {
                return rhs.priority - lhs.priority;
            }
        });
        TaskScheduler scheduler = TaskScheduler.getInstance();
        // The debug flag comes from the "build" service and defaults to false.
        scheduler.setDebug(core.getService("build").get("debug", Boolean.FALSE).booleanValue());
        for (final InitTaskInfo info : tasks) {
            Task task = new Task(info.name, info.priority) {
                @Override
                public void execute(Application context) {
                    String realName = getName();
                    System.out.println("talmeTia init start: " + realName);
                    // When the registry reports the name as available, the entry method is not
                    // called at all.
                    if (callback.isAvailable(realName)) {
                        System.out.println("talmeTia init skip: " + realName);
                        return;
                    }
                    Thread curThread = Thread.currentThread();
                    int oriPriority = curThread.getPriority();
                    // The method is resolved before the thread priority changes, so a lookup
                    // failure leaves the priority untouched.
                    Method method = info.getEntryMethod();
                    curThread.setPriority(info.threadPriority);
                    List<Object> inputParams = new ArrayList<>();
                    // Arguments are fetched in params order, which matches the parameter types
                    // used to find the method. If the proxy has no delegate, each value is null.
                    for (InitParam param : info.params) {
                        MemberKey key = new MemberKey(info.entryClass, info.name, param.key);
                        Object val = TalmeTiaProxy.INSTANCE.get(key);
                        inputParams.add(val);
                    }
                    Throwable error = null;
                    try {
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        // A null receiver works only for a static method; for an instance method
                        // the invoke call throws, and that is caught as the task's error.
                        method.invoke(null, inputParams.toArray());
                    } catch (Throwable e) {
                        error = e;
                    }
                    // The catch comes before this line, so the original priority is restored
                    // whether or not the call failed.
                    curThread.setPriority(oriPriority);
                    System.out.println("talmeTia init over: " + realName + " error: " + error);
                    // handleError is also called on success, with a null error. The task fails
                    // only when handleError returns false and there was an error.
                    if (!callback.handleError(realName, error) && error != null) {
                        throw new TalmeTiaException("init error: " + realName, error);
                    }
                }

                @Override
                public List<String> getDependencies() {
                    return info.prerequisites != null ? Arrays.asList(info.prerequisites) : Collections.<String>emptyList();
                }

                @Override
                public boolean isMainTask() {
                    return info.runOnUI;
                }

                @Override
                public boolean isAsync() {
                    // A task that must finish within its stage runs synchronously.
                    return !info.mustFinishOnStage;
                }
            };
            // Single-process tasks go to the main queue. Tasks with an explicit process list are
            // dispatched per process, and all other tasks go to every process.
            if (!info.supportMultipleProcess) {
                scheduler.addMainTask(task, toPriority(info.stage));
            } else if (info.onlyRunOnProcess.length > 0) {
                dispatchStages(scheduler, task, info.onlyRunOnProcess, info.processStageIndex, info.stage);
            } else {
                scheduler.addAllProcessTask(task, toPriority(info.stage));
            }
        }
    }

    public static void updateState(String name, String state, boolean ensure) {
        TaskScheduler.getInstance().updateState(name, state, ensure);
    }
}
