package com.dianping.video.log;

/**
 * Receives log lines; cls and str identify the source and str2 is the message.
 */
public interface LogSink {
    void logInfo(Class cls, String str, String str2);

    void logError(Class cls, String str, String str2);
    void logPrint(String str, String str2);
}
