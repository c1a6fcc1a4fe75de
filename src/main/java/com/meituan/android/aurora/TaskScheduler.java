/*
 * Keeps one task scheduler per Application instance. Tasks are collected per stage number,
 * optionally only in a chosen process, and each stage's tasks run when that stage starts. Negative
 * app stages run through triggerStage. Stage 1 runs as a task graph at once, and stage 2 runs
 * through runIdleTasks, which may also start stage 6 and then starts stage 3 (500 ms later) and
 * stage 4 (on main-thread idle). The taskMap lists and the started flags are shared by every path.
 * A task added after its stage has started is executed right away instead of being queued.
 */
package com.meituan.android.aurora;

import android.os.Looper;
import android.os.MessageQueue;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TaskScheduler {
    /**
     * Set when a stage starts; from then on addTask executes new tasks of that stage at once. They
     * are never reset except by a new instance.
     */
    public boolean t4Started, t2Started, t3Started;
    public boolean t1Started;
    public boolean t2PlusStarted;
    /**
     * Stage number to pending tasks; each list is emptied as its stage's tasks are taken.
     */
    public Map<Integer, List<Task>> taskMap;
    /**
     * Static, and set back to null once the idle handler finds its stage list empty.
     */
    public static MessageQueue.IdleHandler idleHandler;
    // app stages (appAttach -2, appCreate -1) that have run; later tasks of these run at once
    public final Set<Integer> startedAppStages = java.util.Collections.synchronizedSet(new HashSet<Integer>());
    // task name -> last state reported through updateState
    public final Map<String, String> taskStates = new ConcurrentHashMap<>();
    public static final String PUSH_PROCESS_SUFFIX = ":dppushservice";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built scheduler together
     * with the Application it belongs to.
     */
    private static volatile TaskScheduler instance;
    private static volatile Application instanceApp;

    /** The scheduler of the current Application (one per Application instance). */
    public static TaskScheduler getInstance() {
        Application app = AuroraApplication.getApplication();
        // A different Application object gets a fresh scheduler, with no queued tasks and no
        // started flags, and AuroraReporter.reset is called.
        if (instance == null || instanceApp != app) {
            synchronized (TaskScheduler.class) {
                if (instance == null || instanceApp != app) {
                    instance = new TaskScheduler();
                    instanceApp = app;
                    AuroraReporter.reset();
                }
            }
        }
        return instance;
    }

    /** Launcher stage priority (-2 appAttach .. 5 secondPage) to this scheduler's stage. */
    public static int toStage(int priority) {
        // Only priority 5 is remapped, so toStage(5) is 6, toStage(-2) is -2 and toStage(3) is 3;
        // stage 5 never appears in taskMap.
        return priority == 5 ? 6 : priority;
    }

    public void setDebug(boolean debug) {
        AuroraScheduler.setDebug(debug);
    }

    public void addMainTask(Task task, int priority) {
        if (isProcess("main")) {
            addTask(task, toStage(priority));
        }
    }

    public void addPushTask(Task task, int priority) {
        // The suffix starts with ":", so isProcess matches the package name plus this suffix.
        if (isProcess(PUSH_PROCESS_SUFFIX)) {
            addTask(task, toStage(priority));
        }
    }

    public void addProcessTask(Task task, String processName, int priority) {
        if (isProcess(processName)) {
            addTask(task, toStage(priority));
        }
    }

    public void addAllProcessTask(Task task, int priority) {
        addTask(task, toStage(priority));
    }

    /** Starts a stage given as launcher priority; app stages run their tasks here and now. */
    public void triggerStage(int priority) {
        int stage = toStage(priority);
        // Negative stages are marked started before their tasks run, so tasks added while they run
        // execute immediately.
        if (stage < 0) {
            startedAppStages.add(stage);
            runAndReport(stage);
        } else {
            // startStage acts only on 1, 2, 3, 4 and 6; for stage 0 this call does nothing.
            startStage(stage);
        }
    }

    public void updateState(String name, String state, boolean ensure) {
        // Keeps only the latest state per name; a null name or state is ignored, and ensure plays
        // no part.
        if (name != null && state != null) {
            taskStates.put(name, state);
        }
    }

    /** "main" is the app's own process, ":x" a named sub-process, anything else a full name. */
    public static boolean isProcess(String processName) {
        Application app = AuroraApplication.getApplication();
        // With no Application, only "main" matches; a null name never matches.
        if (app == null || processName == null) {
            return "main".equals(processName);
        }
        String pkg = app.getPackageName();
        String current = currentProcessName(app);
        // With package com.example, "main" becomes com.example and ":dppushservice" becomes
        // com.example:dppushservice; any other name is compared as given.
        String wanted = "main".equals(processName) ? pkg
                : processName.startsWith(":") ? pkg + processName : processName;
        return wanted.equals(current);
    }

    public static String currentProcessName(Context context) {
        // On API 28 and up, the framework's process name is used when it is not null. Otherwise
        // the running processes are scanned for this pid, and the package name is the last
        // fallback.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        int pid = android.os.Process.myPid();
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public TaskScheduler() {
        taskMap = new ConcurrentHashMap<>();
        t4Started = false;
        t2Started = false;
        t3Started = false;
        t1Started = false;
        t2PlusStarted = false;
    }

    public void addTask(Task task, int stage) {
        if (task == null) {
            return;
        }
        // Such tasks skip stages, the started check and the duplicate check.
        if (task.runImmediately()) {
            AuroraScheduler.executeTask(task);
            return;
        }
        // a stage that has already started runs new tasks right away
        if (stage < 0 ? startedAppStages.contains(stage) : stage == 1 ? t1Started : stage == 4 ? t4Started : stage == 2 ? t2Started : stage == 3 ? t3Started :
                    stage == 6 && t2PlusStarted) {
            AuroraScheduler.executeTask(task);
        } else {
            List<Task> list = taskMap.get(stage);
            if (list == null) {
                list = new ArrayList<>();
                list.add(task);
                taskMap.put(stage, list);
            } else if (!list.contains(task)) {
                list.add(task);
            } else {
                boolean debug = AuroraScheduler.isDebug();
                if (debug) {
                    throw new RuntimeException(task.getName() + " is duplicate.");
                }
            }
        }
    }


    public void startStage(int stage) {
        if (stage == 1) {
            // The flag is set before the tasks run, so tasks added while the group runs execute at
            // once.
            t1Started = true;
            runAndReport(stage);
        } else if (stage == 6) {
            // Only stage 6 is guarded against a second start; the other branches run again on
            // every call.
            if (!t2PlusStarted) {
                t2PlusStarted = true;
                if (AuroraScheduler.isDebug()) {
                    System.out.println(String.format("AuroraLogger>>>startT2Plus\uff0cT2\u5ef6\u8fdf\u4efb\u52a1\u6267\u884c\u5f00\u59cb"));
                }
                runGroup(stage);
                if (AuroraScheduler.isDebug()) {
                    System.out.println(String.format("AuroraLogger>>>startT2Plus\uff0cT2\u5ef6\u8fdf\u4efb\u52a1\u6267\u884c\u7ed3\u675f"));
                }
            }
        } else if (stage == 4) {
            t4Started = true;
            scheduleIdle(stage);// run while the main thread is idle
        } else if (stage == 2) {
            t2Started = true;
            runIdleTasks(stage);
        } else if (stage == 3) {
            t3Started = true;
            scheduleDelayed(stage);// run 500 ms later on the main handler
        }
    }


    /**
     * Runs the stage's group on the main handler 500 ms after this call.
     */
    public final void scheduleDelayed(final int stage) {
        AuroraScheduler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runGroup(stage);
            }
        }, 500L);
    }

    public boolean isT1Started() {
        return t1Started;
    }

    /**
     * Runs the stage's tasks one by one from an idle handler until the list is empty.
     */
    public final void scheduleIdle(final int stage) {
        // Each idle callback runs tasks in list order, sending async ones to the executor and
        // running the rest inline, and removes each one. When SchedulerUtils.canRunNext says stop,
        // it returns whether tasks remain, so the handler stays registered and resumes at the next
        // idle.
        idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                List<Task> destroyTasks = taskMap.get(stage);
                if (destroyTasks != null && destroyTasks.size() > 0) {
                    Iterator<Task> taskIterator = destroyTasks.iterator();
                    while (taskIterator.hasNext()) {
                        Task task = taskIterator.next();
                        if (task != null) {
                            if (task.isAsync()) {
                                AuroraScheduler.getExecutor().execute(task);
                            } else {
                                task.run();
                            }
                        }
                        taskIterator.remove();
                        if (!SchedulerUtils.canRunNext()) {
                            return taskIterator.hasNext();
                        }
                    }
                    if (destroyTasks.isEmpty()) {
                        // Returning false with an empty list unregisters the handler.
                        idleHandler = null;
                    }
                    return !destroyTasks.isEmpty();
                }
                idleHandler = null;
                return false;
            }
        };
        // Registers on the calling thread's queue, so stage 4 must be started on a thread that has
        // a Looper.
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    public final void runAndReport(final int stage) {
        runGroup(stage);
        AuroraReporter.report();
    }

    /**
     * Copies the stage's tasks into a name-keyed map and skips any whose name is in filter. It
     * returns null when the stage has no tasks. The tasks are removed from the stage list in
     * taskMap as they are taken.
     */
    public final synchronized Map<String, Task> collectTasks(int stage, Set<String> filter) {
        // The copy only tests for emptiness; stageTasks itself is what gets drained.
        List<Task> othersTask = new ArrayList<>();
        List<Task> stageTasks = taskMap.get(stage);
        if (stageTasks != null) {
            othersTask.addAll(stageTasks);
        }
        if (othersTask.size() <= 0) {
            return null;
        }
        Map<String, Task> othersTaskMap = new LinkedHashMap<>();
        // Filtered tasks are removed as well. With [A, B, C] and filter {B}, the result is {A, C}
        // and the stage list is left empty.
        Iterator<Task> taskIterator = stageTasks.iterator();
        while (taskIterator.hasNext()) {
            Task task = taskIterator.next();
            if (task != null)
            {
                if (filter == null || filter.size() <= 0 || !filter.contains(task.getName())) {
                    othersTaskMap.put(task.getName(), task);
                }
            }
            taskIterator.remove();
        }
        return othersTaskMap;
    }

    /**
     * Takes all tasks of the stage and hands them over as one task graph.
     */
    public final synchronized void runGroup(int stage) {
        List<Task> tasks = taskMap.get(stage);
        if (tasks != null && tasks.size() > 0) {
            Map<String, Task> map = new LinkedHashMap<>();
            Iterator<Task> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                Task task = iterator.next();
                if (task != null) {
                    map.put(task.getName(), task);
                }
                iterator.remove();
            }
            if (map.isEmpty()) {
                return;
            }
            List<String> mainTasks = new ArrayList<>();

            TaskGraph.TaskGraphBuilder builder = new TaskGraph.TaskGraphBuilder("Project_" + stage);
            for (Map.Entry<String, Task> entry : map.entrySet()) {
                Task task = entry.getValue();
                if (task == null) {
                    continue;
                }
                builder.add(task);
                if (task.isMainTask()) {
                    mainTasks.add(task.getName());
                }
                // link the task to its dependencies within this group
                if (task.getDependencies() != null && !task.getDependencies().isEmpty()) {
                    for (String dependedTaskTag : task.getDependencies()) {
                        Task dependedTask = map.get(dependedTaskTag);
                        if (dependedTask != null) {
                            builder.dependOn(dependedTask);
                        } else if (AuroraScheduler.isDebug()) {
                            throw new RuntimeException("DependTask [" + dependedTaskTag + "] of [" + task.getName() + "] not found.");
                        }
                    }
                }
            }
            // Main-task names are registered before the graph starts running.
            AuroraScheduler.registerMainTasks(stage, mainTasks);
            AuroraScheduler.runGraph(stage, builder.build());
        }
    }

    public final void runIdleTasks(int stage) {
        List<Task> temp = null;
        // If stage 6 has not started, it either runs now or, under the idle experiment, its live
        // list in taskMap (not a copy, possibly null) is handed to runInIdle together with this
        // stage's tasks.
        if (!t2PlusStarted) {
            if (ExecutionState.isT2DelayIdleEnabled()) {
                temp = taskMap.get(6);
                if (AuroraScheduler.isDebug()) {
                    System.out.println("AuroraLogger>>>\u547d\u4e2dT2delay\u4efb\u52a1\u7684\u653e\u5728idle\u65f6\u673a\u6267\u884c\u7684\u5b9e\u9a8c");
                }
            } else {
                if (AuroraScheduler.isDebug()) {
                    System.out.println("AuroraLogger>>>\u6ca1\u6709\u547d\u4e2dT2delay\u5728idle\u65f6\u673a\u6267\u884c\u7684\u5b9e\u9a8c\uff0c\u7acb\u5373\u6267\u884cT2\u5ef6\u8fdf\u4efb\u52a1");
                }
                startStage(6);
            }
        }
        // Batch mode runs the whole stage as one graph; otherwise the tasks go to
        // TaskRunner.runInIdle.
        if (ExecutionState.batchMode) {
            ExecutionState.executeMode = ExecutionState.ExecuteMode.BATCH_EXE;
            runGroup(stage);
        } else {
            ExecutionState.executeMode = ExecutionState.ExecuteMode.IDLE_EXE;
            Set<String> mustRunList = ExecutionState.batchWhitelist;
            if (ExecutionState.isEmpty(mustRunList)) {
                TaskRunner.runInIdle(temp, collectTasks(stage, null));
            } else {
                // Whitelisted tasks are taken out and run as a graph first, so the filtered
                // collectTasks call only finds the remaining tasks.
                runBatchWhitelist(stage, mustRunList);
                TaskRunner.runInIdle(temp, collectTasks(stage, mustRunList));
            }

        }
        // Whatever the mode, stages 3 and 4 start only after this stage's tasks have been handed
        // over.
        StageTracker.onT2Finished();
        startStage(3);
        startStage(4);
        AuroraReporter.report();
        OfflinePackage.afterStartup();
    }

    public final synchronized void runBatchWhitelist(int stage, Set<String> taskNames) {
        List<Task> stageTasks = taskMap.get(stage);
        // Takes only the named tasks and drops nulls; every other task stays in the list for
        // collectTasks.
        if (stageTasks == null || stageTasks.size() <= 0 || taskNames == null || taskNames.size() <= 0) {
            return;
        }
        Map<String, Task> map = new LinkedHashMap<>();
        // take out only the whitelisted tasks
        Iterator<Task> iterator = stageTasks.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            if (task == null) {
                iterator.remove();
                continue;
            }
            if (!taskNames.contains(task.getName())) {
                continue;
            }
            map.put(task.getName(), task);
            iterator.remove();
        }
        if (map.isEmpty()) {
            return;
        }
        List<String> mainTasks = new ArrayList<>();

        TaskGraph.TaskGraphBuilder builder = new TaskGraph.TaskGraphBuilder("T4BatchWhitelist");
        for (Map.Entry<String, Task> entry : map.entrySet()) {
            Task task = entry.getValue();
            if (task == null) {
                continue;
            }
            builder.add(task);
            if (task.isMainTask()) {
                mainTasks.add(task.getName());
            }
            // link the task to its dependencies within this group
            if (task.getDependencies() != null && !task.getDependencies().isEmpty()) {
                // A dependency outside the whitelist is not in map. For whitelist {A}, where A
                // depends on B, a debug build throws and a release build runs A without that link.
                for (String dependedTaskTag : task.getDependencies()) {
                    Task dependedTask = map.get(dependedTaskTag);
                    if (dependedTask != null) {
                        builder.dependOn(dependedTask);
                    } else if (AuroraScheduler.isDebug()) {
                        throw new RuntimeException("DependTask [" + dependedTaskTag + "] of [" + task.getName() + "] not found.");
                    }
                }
            }
        }
        AuroraScheduler.registerMainTasks(stage, mainTasks);
        AuroraScheduler.runGraph(stage, builder.build());
    }
}
