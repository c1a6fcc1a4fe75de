/*
 * Fans each log line out to logcat when debugging and to every registered listener, on the
 * caller's thread.
 */
package com.meituan.phoenix.util;

import android.util.Log;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.PhoenixFlags;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Phoenix's log: goes to every registered config listener, and to logcat in debug mode. */
public class PhoenixLogger {
    /**
     * Copy-on-write, so listeners can be added or removed while a log call is iterating.
     */
    public static final List<Phoenix.ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static void log(String module, String message) {
        if (PhoenixFlags.debugMode) {
            Log.d(module, message);
        }
        for (Phoenix.ConfigListener listener : listeners) {
            // A throwing listener is ignored, so logging never fails the caller or the remaining
            // listeners.
            try {
                listener.onLog(module, message);
            } catch (Throwable ignore) {
            }
        }
    }
}
