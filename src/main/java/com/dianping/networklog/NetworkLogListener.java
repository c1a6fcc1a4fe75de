/*
 * Receives a log message and its int type through onLog.
 */
package com.dianping.networklog;

public interface NetworkLogListener {
    void onLog(String message, int type);
}
