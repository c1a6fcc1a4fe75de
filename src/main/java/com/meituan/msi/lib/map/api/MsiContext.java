/*
 * Wraps the bridge context of one map call. Every answer and event method does nothing when that
 * context is null, so callers need no null checks. finish and onSuccess answer the same way, while
 * logError and reportError only write to the log and never answer. getContext prefers the call's
 * activity and otherwise falls back to the environment context.
 */
package com.meituan.msi.lib.map.api;

import android.app.Activity;
import android.content.Context;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lib.map.utils.MapLogUtils;

/** A map call's context: answers the bridge call it wraps and sends the map's events to its page. */
public class MsiContext {
    /**
     * May be null. Every answer and event is then dropped, and getContext uses the environment
     * context.
     */
    public final com.meituan.msi.bean.MsiContext context;

    public MsiContext(com.meituan.msi.bean.MsiContext context) {
        this.context = context;
    }

    public com.meituan.msi.bean.MsiContext getMsiContext() {
        return context;
    }

    public Context getContext() {
        // The activity comes first. When there is no context or no activity, the environment's
        // context is used, so image loading and file access still get a Context.
        Activity activity = context == null ? null : context.getActivity();
        return activity != null ? activity : MsiEnvironment.getContext();
    }

    public void onSuccess(Object data) {
        if (context != null) {
            context.onSuccess(data);
        }
    }

    /** Ends a call that converted its elements; the same as onSuccess. */
    public void finish(Object data) {
        onSuccess(data);
    }

    public void onError(String msg) {
        if (context != null) {
            context.onError(msg);
        }
    }

    public void onError(int code, String msg) {
        if (context != null) {
            context.onError(code, msg);
        }
    }

    /** Logs a failure of one element; the call still ends through finish. */
    public void logError(String msg) {
        // Only logs the failure, so the caller must still answer the call, for example through
        // finish.
        MapLogUtils.logError(msg);
    }

    /** Logs a failure that comes after the call was answered (e.g. an image that failed to load). */
    public void reportError(int code, String msg) {
        // The code is written before the message, so a log line for 1201 reads "1201: message". No
        // answer is sent.
        MapLogUtils.logError(code + ": " + msg);
    }

    /** Sends a map event to the page of the view. */
    public void dispatchEvent(String name, Object data) {
        // When there is no context or no dispatcher, the event is dropped without notice.
        EventDispatcher dispatcher = context == null ? null : context.getEventDispatcher();
        if (dispatcher != null) {
            dispatcher.dispatchEvent(name, data);
        }
    }
}
