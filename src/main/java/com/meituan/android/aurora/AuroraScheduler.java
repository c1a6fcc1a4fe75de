/*
 * Lazily creates one shared main-thread Handler and one cached thread pool, each through
 * double-checked locking on the class with volatile fields, so each is created only once.
 * executeTask sends async tasks that are not main tasks to the pool and runs all others
 * synchronously on the calling thread. runGraph runs a whole TaskGraph on the caller's thread and
 * logs the stage in debug mode. mainTasks records, for each stage, the names of its main-thread
 * tasks.
 */
package com.meituan.android.aurora;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks and stage graphs for TaskScheduler: on the caller's thread, or on the background
 * executor for async tasks outside a graph.
 */
public final class AuroraScheduler {
    private static volatile boolean debug;
    private static volatile Handler mainHandler;
    private static volatile ExecutorService executor;
    /** stage -> names of the tasks of that stage that run on the main thread */
    public static final Map<Integer, List<String>> mainTasks = new ConcurrentHashMap<>();

    private AuroraScheduler() {
    }

    public static boolean isDebug() {
        return debug;
    }

    static void setDebug(boolean value) {
        debug = value;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (AuroraScheduler.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (AuroraScheduler.class) {
                if (executor == null) {
                    // A cached pool creates threads on demand and reuses idle ones, so many async
                    // tasks started together each get a thread.
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }

    /** Runs a task added after its stage has started. */
    public static void executeTask(Task task) {
        // A task marked both async and main still runs inline, because the main flag wins.
        if (task.isAsync() && !task.isMainTask()) {
            getExecutor().execute(task);
        } else {
            task.run();
        }
    }

    public static void registerMainTasks(int stage, List<String> names) {
        // The names are copied, so later changes to the caller's list do not affect the registered
        // stage, and registering the same stage again replaces its list.
        mainTasks.put(stage, new ArrayList<>(names));
    }

    public static void runGraph(int stage, TaskGraph graph) {
        if (debug) {
            System.out.println("AuroraLogger>>>run stage " + stage + " (" + graph.name + ")");
        }
        graph.run();
    }
}
