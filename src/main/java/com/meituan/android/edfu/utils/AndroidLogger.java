/*
 * Implements Logger2 on top of android.util.Log, joining tag and query id into one log tag.
 * reportError throws instead of logging when its flag is set. logException only prints the stack
 * trace.
 */
package com.meituan.android.edfu.utils;

import android.util.Log;

public class AndroidLogger implements Logger2 {

    @Override
    public void warn(String tag, String queryId, String msg) {
        // The two strings are joined directly, so "EdfuCore_" with id "42" gives the tag
        // "EdfuCore_42".
        Log.w(tag + queryId, msg);
    }

    @Override
    public void error(String tag, String queryId, String msg) {
        Log.e(tag + queryId, msg);
    }

    @Override
    public void info(String tag, String queryId, String msg) {
        Log.i(tag + queryId, msg);
    }

    @Override
    public void debug(String tag, String queryId, String msg) {
        Log.d(tag + queryId, msg);
    }

    @Override
    public void reportError(String tag, String queryId, String msg, boolean throwable) {
        if (throwable) {
            // With the flag set, the message is thrown and is not logged.
            throw new RuntimeException(msg);
        }
        error(tag, queryId, msg);
    }

    @Override
    public void logException(String tag, String queryId, Throwable throwable) {
        throwable.printStackTrace();
    }

}
