/*
 * Receives the progress of a download task. Every stage hook defaults to doing nothing, so an
 * implementation needs only onTaskSuccess and onTaskFailed, which BaseDownloadTask calls from
 * onSuccess and fail.
 */
package com.meituan.met.mercury.load.repository.task;

/** Stages and outcome of one download task. */
public interface DownloadTaskCallback {
    default void onPrepare(BaseDownloadTask task) {
    }

    default void onDownloadFinish(BaseDownloadTask task) {
    }

    default void onUnbrotliStart(BaseDownloadTask task) {
    }

    default void onUnbrotliFinish(BaseDownloadTask task) {
    }

    default void onMd5Checked(BaseDownloadTask task, long costMillis, boolean match) {
    }

    /** A stage result: code 0 success, otherwise the failure code, with a message. */
    default void onResult(BaseDownloadTask task, int code, String message) {
    }

    /** The task ended with its file in place (size in bytes; source 0 downloaded or cached, 4 preload). */
    void onTaskSuccess(BaseDownloadTask task, long size, int source);

    /**
     * Called from BaseDownloadTask.fail after taskState has become FAILED.
     */
    void onTaskFailed(BaseDownloadTask task, Exception e);
}
