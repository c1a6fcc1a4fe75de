/*
 * Error payload: a numeric code plus readable message text.
 */
package com.sankuai.meituan.kernel.net.msi.sse;

/** Payload of "SseTask.onError". */
public class SseErrorEvent {
    public int errCode;
    public String msg;
}
