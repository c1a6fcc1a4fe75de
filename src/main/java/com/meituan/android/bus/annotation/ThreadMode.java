/*
 * Holds a single value, so subscribers always run on the posting thread.
 */
package com.meituan.android.bus.annotation;

/** Thread a subscriber is called on: POSTING = the thread that posts the event. */
public enum ThreadMode {
    POSTING
}
