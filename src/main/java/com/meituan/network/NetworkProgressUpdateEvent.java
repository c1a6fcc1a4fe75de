/*
 * A plain mutable holder for one progress tick of the task named by taskId; callers set its public
 * fields directly and nothing checks them.
 */
package com.meituan.network;

/** Progress event of an MSI upload or download task. */
public class NetworkProgressUpdateEvent {
    public String taskId;
    public long progress;
    public long totalBytesSent;
    public long totalBytesExpectedToSend;
    public long totalBytesWritten;
    public long totalBytesExpectedToWrite;
}
