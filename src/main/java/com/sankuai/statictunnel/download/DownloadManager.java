/*
 * Keeps download bookkeeping on one serial worker while the transfers themselves run on a thread
 * pool. download posts to the worker, which files each task under its URL in taskMap; the first
 * task for a URL gets a DownloadRunnable on the executor, and later ones, when merging is on, join
 * that URL's list. The runnable reports back through the TaskListener methods, which also post to
 * the worker and fan each event out to the uncanceled tasks in the list, dropping the list on
 * success or failure. taskMap and stateMap are the shared state, and the helpers log an error when
 * they run off the handler thread.
 */
package com.sankuai.statictunnel.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.statictunnel.LogAndMonitor.TunnelLogger;
import com.sankuai.statictunnel.LogAndMonitor.TunnelMonitor;
import com.sankuai.statictunnel.Tunnel.OkHttpTunnel.OkHttpTunnelEngine;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.Tunnel.TunnelEngine;
import com.sankuai.statictunnel.TunnelContext;
import com.sankuai.statictunnel.common.TaskEventDispatcher;
import com.sankuai.statictunnel.utils.TunnelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager extends BaseDownloadManager implements DownloadRunnable.TaskListener {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4290370667815041800L);
    }

    /**
     * Lazily created default instance; volatile so the double-checked read in getInstance sees a
     * fully built manager.
     */
    private static volatile DownloadManager INSTANCE;

    /**
     * Per-URL phase kept in stateMap: UN_START from submission until the runnable reports onStart,
     * START afterwards; the entry goes away on success, failure, or when the last task for the URL
     * is canceled.
     */
    public enum TaskState {
        UN_START, START;
    }

    public final TunnelConfig config;

    public ThreadPoolExecutor executor;

    // 待执行的任务
    public final Map<String, List<DownloadTask>> taskMap = new ConcurrentHashMap<>();

    /**
     * Read by enqueueTask to decide whether a newly merged task gets its start callback at once or
     * waits for onStart.
     */
    public final Map<String, TaskState> stateMap = new ConcurrentHashMap<>();

    /**
     * Only one of jarvisExecutor and handlerThread is created, chosen by config.useJarvis();
     * postTask and checkThread branch on the same flag.
     */
    public ExecutorService jarvisExecutor;

    public HandlerThread handlerThread;

    /**
     * Built on first use by getHandler from the handler thread's looper; volatile for the
     * double-checked creation.
     */
    public volatile Handler handler;

    public final TaskEventDispatcher dispatcher;

    public final TunnelEngine engine;

    public final TunnelMonitor monitor;

    /**
     * Set by createTempDir during construction and passed to every DownloadRunnable.
     */
    public File tempDir;

    /**
     * Every constructed manager, including the getInstance one, is appended here and this class
     * never removes one, so each instance stays strongly reachable.
     */
    @Keep
    private static final List<DownloadManager> INSTANCE_LIST = new ArrayList<>();

    // default construction
    public static DownloadManager getInstance() {
        // The unsynchronized test skips the lock once the instance exists; the second test inside
        // the lock stops two racing threads from both constructing it.
        if (INSTANCE == null) {
            synchronized (DownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadManager(new TunnelConfig());
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The HandlerThread is started here, before anything can call getHandler, because getHandler
     * needs its looper; the executor and temp dir are also ready before the instance is
     * registered.
     */
    public DownloadManager(final TunnelConfig config) {
        TunnelUtils.applyConfig(config);
        this.monitor = TunnelMonitor.instance();
        monitor.setConfig(config);
        this.engine = new OkHttpTunnelEngine();
        engine.init(config);

        this.config = config;

        if (config.useJarvis()) {
            jarvisExecutor = Jarvis.newSingleThreadExecutor("st_download_worker");
        } else {
            handlerThread = new HandlerThread("st_download_worker");
            handlerThread.start();
        }

        // create executor
        initExecutor(config);

        // create temp dir
        createTempDir();

        dispatcher = TaskEventDispatcher.obtain(config);


        TunnelLogger.log("DownloadManager:" + hashCode() + ", config:" + config.toString());

        INSTANCE_LIST.add(this);
    }


    /**
     * Core and maximum size are both getPoolSize(), so the pool never grows past that and further
     * work waits in the queue; with core timeout allowed, idle threads exit after 60 seconds.
     */
    public final void initExecutor(TunnelConfig config) {

        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        // For the plain pool the queue is FIFO by default; with priorityEnabled it is either
        // TaskBlockingQueue or a PriorityBlockingQueue ordered by TaskPriorityComparator, initial
        // capacity 11.
        if (config.priorityEnabled) {
            if (config.customQueueEnabled) {
                queue = new TaskBlockingQueue();
            } else {
                queue = new PriorityBlockingQueue<Runnable>(11, new TaskPriorityComparator());
            }
        }

        int poolSize = config.getPoolSize();

        // The Jarvis pool ignores the queue chosen above and always uses the priority queue,
        // whatever priorityEnabled says.
        if (config.useJarvis()) {
            executor = Jarvis.newThreadPoolExecutor("st_download_jarvis", poolSize,
                    poolSize, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(11, new TaskPriorityComparator()));
        } else {
            executor = new ThreadPoolExecutor(poolSize
                    , poolSize
                    , 60L
                    , TimeUnit.SECONDS
                    , queue, new ThreadFactory() {
                public AtomicInteger counter = new AtomicInteger(0);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    // Threads are numbered per pool starting at 1, e.g. st_download#1,
                    // st_download#2.
                    return new Thread(r, "st_download#" + counter.incrementAndGet());
                }
            });
        }

        executor.allowCoreThreadTimeOut(true);

    }


    /**
     * Scans the waiting queue for a DownloadRunnable whose task has the same URL and a lower
     * priority, and raises that queued task's priority to the new task's value;
     * non-DownloadRunnable items are skipped and only the first match changes. A queued priority 1
     * met by a merged priority 5 becomes 5, while a merged 1 against a queued 5 changes nothing.
     */
    public final void mergeQueuedTask(BlockingQueue<Runnable> queue, DownloadTask task) {
        Iterator<Runnable> iterator = queue.iterator();
        while (iterator.hasNext()) {
            Runnable runnable = iterator.next();
            if (!(runnable instanceof DownloadRunnable)) {
                continue;
            }

            DownloadRunnable queuedRunnable = (DownloadRunnable) runnable;
            if (task.getUrl().equals(queuedRunnable.getTask().getUrl())
                    && task.priority > queuedRunnable.getTask().priority) {
                TunnelLogger.log("merge block queue task priority");
                queuedRunnable.getTask().priority = task.priority;
                break;
            }

        }
    }

    /**
     * With Jarvis, runnables go to the single-thread executor; otherwise code already on the
     * handler thread runs inline, keeping nested calls in order with no extra hop, and any other
     * caller posts to the handler.
     */
    public void postTask(Runnable runnable) {
        if (config.useJarvis() && jarvisExecutor != null) {
            jarvisExecutor.execute(runnable);
        } else if (handlerThread == Thread.currentThread()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public final Handler getHandler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }

        return handler;
    }


    @Override
    public void download(@NonNull final DownloadTask task) {
        final DownloadTask downloadTask = task;
        postTask(new Runnable() {
            @Override
            public void run() {
                if (downloadTask.started) {
                    return;
                }
                downloadTask.started = true;
                monitor.reportSubmit(downloadTask);

                String url = downloadTask.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // just one thread run this runnable
                    enqueueTask(url, downloadTask);
                } else {
                    DownloadResult result = buildErrorResult(
                            new IllegalArgumentException("url is null"),// making a exception
                            -5000,
                            "Task:" + task.hashCode() + " url is null");
                    failTask(downloadTask, result);
                }
            }
        });

    }

    @Override
    public void onStart(@NonNull final DownloadTask task) {
        postTask(new Runnable() {
            @Override
            public void run() {
                final List<DownloadTask> taskList = taskMap.get(task.getUrl());
                if (taskList == null) {
                    return;
                }
                stateMap.put(task.getUrl(), TaskState.START);
                for (DownloadTask t : taskList) {
                    startTask(t);
                }
            }
        });

    }

    @Override
    public void onProgress(@NonNull final DownloadTask task, final long downloaded, final long total) {
        postTask(new Runnable() {
            @Override
            public void run() {
                List<DownloadTask> dispatchTasks = taskMap.get(task.getUrl());
                if (dispatchTasks == null) {
                    return;
                }

                for (DownloadTask t : dispatchTasks) {
                    if (t.isCanceled()) {
                        continue;
                    }
                    dispatcher.dispatchProgress(t.getListener(), downloaded, (int) total);
                }
            }
        });
    }

    @Override
    public void onSuccess(@NonNull final DownloadTask task, @NonNull final DownloadResponse response) {
        postTask(new Runnable() {
            @Override
            public void run() {
                List<DownloadTask> dispatchTasks = taskMap.remove(task.getUrl());
                stateMap.remove(task.getUrl());
                if (dispatchTasks == null) {
                    // With no list left, the response is still closed so it is not left open.
                    response.close();
                    return;
                }

                TunnelLogger.logWithTag("DownloadManager", "task:" + task.hashCode() + " success;dispatch tasks:" + dispatchTasks.size());

                for (DownloadTask t : dispatchTasks) {
                    if (t.isCanceled()) {
                        continue;
                    }
                    // copyFrom moves the runner's task state onto each merged task before
                    // finishTask reads it.
                    t.copyFrom(task);
                    // first handle the response
                    finishTask(t, response);

                }

                // 回调完成后再清理流
                response.close();
            }
        });

    }


    @Override
    public void onFail(@NonNull final DownloadTask task, @NonNull final DownloadResult result) {
        postTask(new Runnable() {
            @Override
            public void run() {
                List<DownloadTask> dispatchTasks = taskMap.remove(task.getUrl());
                stateMap.remove(task.getUrl());

                if (dispatchTasks == null) {
                    return;
                }

                TunnelLogger.logWithTag("DownloadManager", "task:" + task.hashCode() + " fail;dispatch tasks:" + dispatchTasks.size());
                for (DownloadTask t : dispatchTasks) {
                    if (t.isCanceled()) {
                        continue;
                    }
                    t.copyFrom(task);
                    failTask(t, result);
                }
            }
        });

    }

    @Override
    public void cancel(DownloadTask task) {
        final DownloadTask downloadTask = task;
        if (task.streaming && config.directCancelEnabled) {
            // Repeat calls return here once the worker has marked the task canceled.
            if (task.isCanceled()) {
                return;
            }

            TunnelLogger.logWithTag("DownloadManager", "task:" + task.hashCode() + " direct cancel");
            postTask(new Runnable() {
                @Override
                public void run() {
                    downloadTask.canceled = true;
                    // receivedBytes is narrowed to int for the report.
                    monitor.reportResult(downloadTask, -5001, (int) downloadTask.receivedBytes);
                    engine.abort(downloadTask);
                }
            });
            return;
        }

        postTask(new Runnable() {
            @Override
            public void run() {
                DownloadResult result = new DownloadResult.Builder()
                        .setSuccess(false)
                        .setCode(-5001)
                        .build();

                // started is set by download's runnable on the same serial worker, so a download
                // call posted before this cancel has already set it by now.
                if (!downloadTask.started) {
                    TunnelLogger.logWithTag("DownloadManager", "task:" + task.hashCode() + ";has no started");

                    failTask(downloadTask, result);
                    return;
                }

                downloadTask.canceled = true;
                cancelTask(downloadTask, result);
            }
        });


    }

    @Override
    public TunnelConfig getConfig() {
        return this.config;
    }


    /**
     * 1. 如果没开启合并下载功能，直接入队; 2. 先判断是否在任务列表中，
     * <ol>
     * <li/>如果不存在，放入任务列表，并提交到线程池；
     * <li/>如果存在，放入合并下载列表
     * </ol>
     */
    public final void enqueueTask(String url, @NonNull DownloadTask downloadTask) {
        checkThread();

        // With merging off or skipMerge() true, each task goes down its own download path.
        if (!config.isMergeEnabled() || config.skipMerge()) {
            enqueueTaskOfNoMergeMode(url, downloadTask);
            return;
        }

        // The first task for a URL, or one whose list is empty, starts a new download.
        if (taskMap.get(url) == null || taskMap.get(url).size() == 0) {
            enqueueTaskOfNoMergeMode(url, downloadTask);
            return;
        }

        List<DownloadTask> taskList = taskMap.get(url);

        // add task into list
        downloadTask.merged = true;
        taskList.add(downloadTask);

        // If the shared download has already reported onStart, that pass over the list ran before
        // this task joined, so it is started here; otherwise it waits for onStart, which starts
        // every task in the list.
        if (TaskState.START == stateMap.get(url)) {
            startTask(downloadTask);
        } else {
            // While still waiting, with priority on and more than one queued runnable, the new
            // task's priority may be pushed onto the queued runnable for the same URL.
            if (config.priorityEnabled && executor.getQueue().size() > 1) {
                TunnelLogger.log("merge blocking queue priority");
                mergeQueuedTask(executor.getQueue(), downloadTask);
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("Task:" + downloadTask.hashCode() + " was merged and added to list and download map, list size:" + taskList.size());
        for (DownloadTask task : taskList) {
            builder.append(";").append(task.hashCode());
        }

        builder.append(";url:" + downloadTask.getUrl());
        TunnelLogger.log(builder.toString());
    }

    /**
     * Starts a fresh list holding only this task and marks the URL UN_START; put replaces any list
     * already stored for the URL, as happens in no-merge mode when the same URL is requested
     * twice.
     */
    private void enqueueTaskOfNoMergeMode(String url, @NonNull DownloadTask downloadTask) {

        List<DownloadTask> fileDownloadTasks = new LinkedList<>();
        fileDownloadTasks.add(downloadTask);

        taskMap.put(url, fileDownloadTasks);
        stateMap.put(url, TaskState.UN_START);

        DownloadRunnable runnable = new DownloadRunnable(engine, downloadTask, config, tempDir);
        // The runnable reports to this manager's TaskListener methods, which post back to the
        // worker.
        runnable.setListener(this);
        try {
            // A rejected or failing execute removes the map entries and reports the task
            // as failed with -5000.
            executor.execute(runnable);
        } catch (Throwable ex) {
            taskMap.remove(url);
            stateMap.remove(url);
            DownloadResult result = buildErrorResult(new Exception("execute fail, may OOM"),// making a exception
                    -5000,
                    "Task:" + downloadTask.hashCode() + " fail, msg:" + ex.getMessage());

            failTask(downloadTask, result);

            return;
        }

        // Only a non-empty wait queue is reported to the monitor, together with the core pool
        // size.
        int count = executor.getQueue().size();
        TunnelLogger.logWithTag("DownloadManager", "Task:" + downloadTask.hashCode() + ";waitQueueSize:"
                + count
                + ";corePooleSize:" + executor.getCorePoolSize()
                + ";url:" + downloadTask.getUrl());
        if (count > 0) {
            monitor.reportQueue(executor.getCorePoolSize(), count);
        }

        TunnelLogger.log("Task:" + downloadTask.hashCode() + " was added to queue and download map");
    }

    /**
     * @param task          下载任务
     * @param downloadError error
     */
    public final void failTask(DownloadTask task, DownloadResult downloadError) {
        // Stamps the task onto the result, sends the fail callback, then reports the result's code
        // and byte count, 0 when it carries no bytes.
        checkThread();

        downloadError.task = task;
        dispatcher.dispatchFail(task.getListener(), downloadError);

        monitor.reportResult(task, downloadError.getCode(), downloadError.getBytes() != null ? downloadError.getBytes().length : 0);

        TunnelLogger.log("task:" + task.hashCode()
                + ";priority:" + task.priority
                + ";download fail;code:" + downloadError.getCode());
    }

    /**
     * 当前下载任务取消
     */
    public final void cancelTask(DownloadTask canceledTask, DownloadResult result) {
        // Removes the task from its URL's merge list by identity, so an equal but distinct task
        // stays. When that empties the list, the URL's entries are dropped and the engine abort is
        // submitted to the download pool, not run on the worker. Either way the task then gets the
        // fail callback with the given result. With no list at all, a streaming task is aborted
        // directly and no callback is sent.
        checkThread();
        String locate = canceledTask.getUrl();
        List<DownloadTask> tasks = taskMap.get(locate);
        if (tasks == null || tasks.isEmpty()) {
            if (canceledTask.streaming) {
                engine.abort(canceledTask);
            }
            return;
        }

        // 从合并下载的任务列表中移除当前下载任务
        for (Iterator<DownloadTask> itr = tasks.iterator(); itr.hasNext(); ) {
            DownloadTask task = itr.next();
            TunnelLogger.logWithTag("DownloadManager", "task:" + canceledTask.hashCode()
                    + " cancel, merge list task:" + task.hashCode());
            if (canceledTask == task) {
                itr.remove();
            }
        }

        // 如果当前列表为空，则从下载map中移除
        if (tasks.size() == 0) {
            taskMap.remove(locate);
            stateMap.remove(locate);

            // 终止任务
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    engine.abort(canceledTask);
                }
            });
        }

        TunnelLogger.log("canceled task:" + canceledTask.hashCode());
        failTask(canceledTask, result);
    }

    /**
     * Sends the start callback and reports the start to the monitor; stateMap is left unchanged.
     */
    public final void startTask(@NonNull DownloadTask task) {
        checkThread();

        dispatcher.dispatchStart(task.getListener());
        monitor.reportStart(task);

        TunnelLogger.log("task:" + task.hashCode() + ";priority:" + task.priority + " callback start");

    }

    /**
     * Builds a per-task result from the shared response in one of three ways: file tasks save to
     * getFilePath() and succeed only if the written file is non-empty (else -5005), streaming
     * tasks always succeed and receive the raw stream, and the rest read the body into bytes,
     * failing with -5105 when it is null. Otherwise the code stays the raw status, so a 404 whose
     * body saves to a non-empty file is still dispatched as a success with code 404.
     */
    public final void finishTask(@NonNull DownloadTask task, @NonNull DownloadResponse response) {
        checkThread();
        // response handle
        final int code = response.rawResponse.getStatusCode();
        int rspErrCode = code;

        boolean success;
        long rspErrCodeLen;
        DownloadResult downloadResult;
        if (task.isFileDownload()) {
            // saveFile feeds only the debug log; the result's path comes straight from
            // getFilePath().
            File saveFile = new File(task.getFilePath());
            File outputFile = response.saveToFile(task.getFilePath());
            success = outputFile.length() > 0;
            if (!success) {
                rspErrCode = -5005;
            }

            TunnelLogger.debugWithTag("DownloadManager", "dest file path:" + saveFile.getAbsolutePath());
            // 以文件形式下载的，取这个地方
            downloadResult = new DownloadResult.Builder()
                    .setSuccess(success)
                    .setFile(true)
                    .setHeaders(response.getHeaders())
                    .setExtras(response.getExtras())
                    .setCode(rspErrCode)
                    .setFilePath(task.getFilePath())
                    .build();

            rspErrCodeLen = outputFile.length();

        } else if (task.streaming) {
            downloadResult = new DownloadResult.Builder()
                    .setSuccess(true)
                    .setFile(false)
                    .setStream(response.rawResponse.getStream())
                    .setHeaders(response.getHeaders())
                    .setCode(rspErrCode)
                    .build();

            // The length reported to the monitor comes from the result's content length, not from
            // bytes read.
            rspErrCodeLen = downloadResult.getContentLength();
        } else {

            byte[] data = response.readBytes();
            success = (data != null);

            if (!success) {
                rspErrCode = -5105;
            }

            downloadResult = new DownloadResult.Builder()
                    .setSuccess(success)
                    .setFile(false)
                    .setBytes(data)
                    .setHeaders(response.getHeaders())
                    .setCode(rspErrCode)
                    .setExtras(response.getExtras())
                    .build();

            rspErrCodeLen = (data == null ? 0 : data.length);
        }

        // sourceResponse is set in every branch, so both success and fail listeners can reach the
        // raw response.
        downloadResult.sourceResponse = response.rawResponse;

        if (downloadResult.isSuccess()) {
            downloadResult.task = task;
            dispatcher.dispatchSuccess(task.getListener(), downloadResult);

            // Streaming GET successes are only logged and not reported to the monitor; every other
            // success is reported as 200 with its length narrowed to int, whatever the actual
            // status.
            if (task.streaming && task.getMethod() == DownloadTask.Method.GET) {
                TunnelLogger.log("task:" + task.hashCode() + " download success;content-length:" + downloadResult.getContentLength()
                        + ";content-range" + downloadResult.getContentRange());

            } else {
                monitor.reportResult(task, 200, (int) rspErrCodeLen);
                TunnelLogger.log("task:" + task.hashCode()
                        + ";priority:" + task.priority
                        + " download success");
            }
        } else {

            // The failure carries the -5005 or -5105 code set above.
            failTask(task, downloadResult);

        }
    }

    /**
     * Only logs an error when called off the handler thread and throws nothing; under Jarvis the
     * check is skipped because no handler thread exists to compare against.
     */
    public final void checkThread() {
        if (config.useJarvis()) {
            return;
        }

        if (handlerThread != Thread.currentThread()) {
            TunnelLogger.errorWithTag("DownloadManager", "called must be in the handler thread.");
        }


    }

    /**
     * Resolves cacheDir/static_tunnel/temp_file; the mkdirs result is only logged, so if creation
     * fails, tempDir still points at the missing directory.
     */
    public final void createTempDir() {
        String relativePath = "static_tunnel" + File.separator + "temp_file";
        tempDir = new File(TunnelContext.getContext().getCacheDir(), relativePath);
        if (!tempDir.exists()) {
            boolean mkdirs = tempDir.mkdirs();
            TunnelLogger.log("DownloadManager:" + hashCode() + " creating temp file directory:" + mkdirs);
        }
    }

    /**
     * Builds a failed result with the exception and code and logs the exception under logTag; the
     * caller must still pass it to failTask.
     */
    public final DownloadResult buildErrorResult(Exception e, int code, String logTag) {
        DownloadResult result = new DownloadResult.Builder().
                setSuccess(false).
                setException(e).setCode(code)
                .build();
        TunnelLogger.logException(logTag, e);
        return result;
    }

    /**
     * These static helpers forward to the instance members so callers outside the class can reach
     * them; those touching task state still go through checkThread.
     */
    public static TunnelMonitor getMonitorOf(DownloadManager inst) {
        return inst.monitor;
    }

    public static void enqueueFor(DownloadManager inst, String url, DownloadTask task) {
        inst.enqueueTask(url, task);
    }

    public static DownloadResult buildErrorFor(DownloadManager inst, Exception e, int code, String logTag) {
        return inst.buildErrorResult(e, code, logTag);
    }

    public static void failTaskFor(DownloadManager inst, DownloadTask task, DownloadResult downloadError) {
        inst.failTask(task, downloadError);
    }

    public static void cancelTaskFor(DownloadManager inst, DownloadTask canceledTask, DownloadResult result) {
        inst.cancelTask(canceledTask, result);
    }

    public static Map getTaskMapOf(DownloadManager inst) {
        return inst.taskMap;
    }

    public static Map getStateMapOf(DownloadManager inst) {
        return inst.stateMap;
    }

    public static void startTaskFor(DownloadManager inst, DownloadTask task) {
        inst.startTask(task);
    }

    public static TaskEventDispatcher getDispatcherOf(DownloadManager inst) {
        return inst.dispatcher;
    }

    public static void finishTaskFor(DownloadManager inst, DownloadTask task, DownloadResponse response) {
        inst.finishTask(task, response);
    }

}
