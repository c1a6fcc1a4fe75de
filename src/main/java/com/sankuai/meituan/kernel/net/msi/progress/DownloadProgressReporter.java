/*
 * Turns downloaded byte counts into progress events sent through the MsiContext. lastReportTime is
 * shared by all calls on one instance and throttles them. Without a context, it only logs.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import android.os.SystemClock;

import com.meituan.msi.bean.MsiContext;
import com.meituan.network.NetworkProgressUpdateEvent;
import com.sankuai.meituan.kernel.net.msi.log.NetLogger;

public class DownloadProgressReporter{
    public String requestKey;
    public String taskId;
    public MsiContext msiContext;
    public long lastReportTime = 0L;

    public DownloadProgressReporter(String requestKey, String taskId, MsiContext msiContext){
        this.requestKey = requestKey;
        this.taskId = taskId;
        this.msiContext = msiContext;
    }

    public void reportProgress(long totalBytes, long totalBytesExpected, boolean finished){
        if (msiContext == null) {
            NetLogger.log("onProgressUpdate msiContext is null");
            return;
        }
        NetworkProgressUpdateEvent progressUpdateEvent = new NetworkProgressUpdateEvent();
        progressUpdateEvent.taskId = taskId;
        progressUpdateEvent.totalBytesWritten = totalBytes;
        progressUpdateEvent.totalBytesExpectedToWrite = totalBytesExpected;
        // The percent uses integer division and truncates: 999 of 1000 bytes gives 99. An expected
        // size of 0 gives 0.
        progressUpdateEvent.progress = totalBytesExpected == 0 ? 0 : (totalBytes * 100) / totalBytesExpected;
        // 不频繁回调, 每 100 毫秒才调用一次, 结束时必定回调
        if (Math.abs(SystemClock.elapsedRealtime() - lastReportTime) > 100 || finished) {
            lastReportTime = SystemClock.elapsedRealtime();
            msiContext.dispatchEvent("default", requestKey, progressUpdateEvent, taskId);
        }


    }
}
