/*
 * Declares callbacks for a download's lifecycle: start, preparation or transfer failure, success,
 * and a requested pause.
 */
package com.meituan.android.downloadmanager.callback;

import android.support.annotation.NonNull;

import com.meituan.android.downloadmanager.model.DownloadInfo;

public interface DownloadCallback {

    /**
     * Start, success and pause receive a non-null DownloadInfo, while both error callbacks receive
     * only the exception.
     */
    void onDownloadStart(@NonNull DownloadInfo downloadInfo);

    /**
     * 事务准备阶段错误
     *
     * @param e
     */
    void onPrepareError(Exception e);

    /**
     * 下载过程中网络连接等错误
     *
     * @param e
     */
    void onDownloadError(Exception e);

    void onDownloadSuccess(@NonNull DownloadInfo downloadInfo);

    /**
     * 主动暂停
     */
    void onDownloadPause(@NonNull DownloadInfo downloadInfo);
}
