/*
 * Turns upload byte counts into progress events sent through the MsiContext, at most one every 100
 * ms besides the finishing call. lastReportTime is shared by all calls on one instance. Without a
 * context, it only logs and sends nothing.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import android.os.SystemClock;

import com.meituan.msi.bean.MsiContext;
import com.meituan.network.NetworkProgressUpdateEvent;
import com.sankuai.meituan.kernel.net.msi.log.NetLogger;

public class UploadProgressReporter {
    public String requestKey;
    public String taskId;
    public MsiContext msiContext;
    public long lastReportTime = 0L;

    public UploadProgressReporter(String requestKey, String taskId, MsiContext msiContext){
        this.requestKey = requestKey;
        this.taskId = taskId;
        this.msiContext = msiContext;
    }

    public void reportProgress(long totalBytes, long totalBytesExpected, boolean finished) {
        if (msiContext == null) {
            NetLogger.log("onProgressUpdate msiContext is null");
            return;
        }
        NetworkProgressUpdateEvent progressUpdateEvent = new NetworkProgressUpdateEvent();
        progressUpdateEvent.taskId = taskId;
        progressUpdateEvent.totalBytesWritten = totalBytes;
        progressUpdateEvent.totalBytesExpectedToWrite = totalBytesExpected;
        // The same counts fill both the written and the sent fields of the event.
        progressUpdateEvent.totalBytesSent = totalBytes;
        progressUpdateEvent.totalBytesExpectedToSend = totalBytesExpected;
        // The percent is an integer and truncates: 512 of 2048 bytes gives 25. An expected size of
        // 0 gives 0.
        progressUpdateEvent.progress = totalBytesExpected == 0 ? 0 : (totalBytes * 100) / totalBytesExpected;
        // 不频繁回调, 每 100 毫秒才调用一次, 结束时必定回调
        if (Math.abs(SystemClock.elapsedRealtime() - lastReportTime) > 100 || finished) {
            lastReportTime = SystemClock.elapsedRealtime();
            msiContext.dispatchEvent("default", requestKey, progressUpdateEvent, taskId);
        }
    }
}
