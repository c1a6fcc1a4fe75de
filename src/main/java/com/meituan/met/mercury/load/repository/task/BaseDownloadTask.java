/*
 * Base of one resource download. Callers fill the public identity and target fields (business,
 * name, version, destFile, limitWifi, preload file) before execute(), which a subclass supplies. A
 * run begins with prepareTask to clear the previous results, may use fetchFile, which stores the
 * outcome in fields instead of throwing, and ends in onSuccess or fail, which set taskState and
 * notify the callback. reportStage sends the identity fields with the outcome of a stage as one
 * DnsResult report.
 */
package com.meituan.met.mercury.load.repository.task;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.download.Downloader;
import com.meituan.met.mercury.load.core.LoadException;
import com.meituan.met.mercury.load.report.DnsResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One download of a resource file into destFile (optionally reusing a preloaded copy), with its state and report
 * fields; subclasses implement execute() and end it with onSuccess or fail.
 */
public abstract class BaseDownloadTask {
    /**
     * prepareTask moves a task from NEW to RUNNING; onSuccess and fail move it on to SUCCESS or
     * FAILED.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    /**
     * May be null; onSuccess and fail then change only taskState.
     */
    private final DownloadTaskCallback callback;
    public final DDLoadParams loadParams;
    public String business;
    public String resourceName;
    public String resourceVersion;
    public String expectMd5;
    public File destFile;
    public int preloadTag;
    public File preloadFile;
    public boolean limitWifi;
    public int priority;
    /**
     * volatile so that other threads reading the task see the latest state without locking.
     */
    public volatile int taskState = STATE_NEW;
    public boolean fileAlreadyCached;
    public int fetchState;
    public int hasPreloadFile;
    public String reportName;
    public boolean isDownloader;
    public boolean downloadSuccess;
    public int callbackCode;
    public int reportCode;
    public String failMsg;
    public long total;

    protected BaseDownloadTask(DownloadTaskCallback callback, DDLoadParams loadParams) {
        this.callback = callback;
        this.loadParams = loadParams;
    }

    public abstract void execute();

    /** Whether the compressed or raw file already on disk can be used. */
    public abstract boolean isBrFileValid();

    public DownloadTaskCallback getCallback() {
        return callback;
    }

    /** Resets the per-run fields before execute() works. */
    protected void prepareTask() {
        // Clearing the results means a task run again does not carry an earlier failure code,
        // message or size into the new run.
        taskState = STATE_RUNNING;
        fileAlreadyCached = false;
        fetchState = 0;
        hasPreloadFile = 0;
        downloadSuccess = false;
        callbackCode = 0;
        reportCode = 0;
        failMsg = null;
        total = 0;
    }

    /** Downloads url to file (the new flow): records downloadSuccess, codes and message instead of throwing. */
    protected void fetchFile(String url, File file) {
        try {
            // A null md5 makes Downloader skip its own check; any comparison with expectMd5 is
            // left to the subclass.
            total = Downloader.download(business, url, file, null, limitWifi);
            // Hook for subclasses; the base version only stores the size, which the line above
            // already did.
            onDownloadedFile(file, total);
            downloadSuccess = true;
        } catch (LoadException e) {
            // The LoadException code goes into both callbackCode and reportCode, for example 5
            // when Wi-Fi is required, 101 for a network error; total keeps the value it had
            // before.
            downloadSuccess = false;
            callbackCode = e.getCode();
            reportCode = e.getCode();
            failMsg = e.getMessage();
        }
    }

    protected void onDownloadedFile(File file, long size) {
        total = size;
    }

    protected void onSuccess(long size, int source) {
        taskState = STATE_SUCCESS;
        if (callback != null) {
            callback.onTaskSuccess(this, size, source);
        }
    }

    protected void fail(Exception e) {
        taskState = STATE_FAILED;
        if (callback != null) {
            callback.onTaskFailed(this, e);
        }
    }

    protected void report(String name, long duration, boolean success, int code, String message) {
        // Delegates to reportStage, so the name given here becomes the report tag.
        reportStage(name, duration, success, code, message);
    }

    protected void reportStage(String stage, long duration, boolean success, int code, String message) {
        // For stage "download" with duration 120, success false and code 101, the report holds
        // business, resourceName, resourceVersion, success=false, code=101, the message when
        // present, and value=120, which DnsResult adds.
        Map<String, Object> values = new HashMap<>();
        values.put("business", business);
        values.put("resourceName", resourceName);
        values.put("resourceVersion", resourceVersion);
        values.put("success", success);
        values.put("code", code);
        if (message != null) {
            values.put("message", message);
        }
        DnsResult.getInstance().report(stage, duration, values);
    }
}
