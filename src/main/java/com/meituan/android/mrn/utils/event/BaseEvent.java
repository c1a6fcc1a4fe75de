/*
 * Every event records its creation time, in milliseconds since the epoch, when it is constructed.
 */
package com.meituan.android.mrn.utils.event;

/**
 * Base of the data an MRN event carries; records when it was made.
 */
public class BaseEvent {
    public final long createTime = System.currentTimeMillis();
}
