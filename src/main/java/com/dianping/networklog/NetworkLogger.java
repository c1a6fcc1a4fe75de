/*
 * Declares a network logger: log takes tagged entries with level, category and type, while other
 * methods set and read the log path and time, set a listener, flush, look up settings, write
 * counted records and set upload time, interval and debug mode.
 */
package com.dianping.networklog;

public interface NetworkLogger {
    void log(String tag, String content, int level, String category, int type);

    void setLogPath(String logPath);

    String getLogPath();

    void setListener(NetworkLogListener listener);

    void flush();

    int getSetting(String key, String method);

    int write(int level, String tag, long timestamp, long timeSpan, String op, long counter, boolean wifiOnly, String category);

    void setUploadTime(long uploadTime);

    long getTime();

    void setUploadInterval(long uploadInterval);

    void setDebug(boolean isDebug);
}
