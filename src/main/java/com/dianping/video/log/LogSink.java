package com.dianping.video.log;

/**
 * Receives log lines; cls and tag identify the source and message is the logged text.
 */
public interface LogSink {
    void logInfo(Class cls, String tag, String message);

    void logError(Class cls, String tag, String message);
    void logPrint(String tag, String message);
}
