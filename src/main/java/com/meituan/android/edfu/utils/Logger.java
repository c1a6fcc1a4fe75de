package com.meituan.android.edfu.utils;

/**
 * Every level takes an extra string alongside the tag and message, and only error lets the caller
 * choose whether to print to logcat.
 */
public interface Logger {

    /**
     * Send a VERBOSE log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param message The message to send.
     */
    void verbose(String tag,String message, String extra);

    /**
     * Send a DEBUG log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param message The message to send.
     */
    void debug(String tag,String message, String extra);

    /**
     * Send an INFO log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param message The message to send.
     * @param extra The message for cat.
     */
    void info(String tag,String message, String extra);

    /**
     * Send a WARNING log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param message The message to send.
     * @param extra The message for cat.
     */
    void warn(String tag,String message, String extra);

    /**
     * Send an ERROR log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param message The message to send.
     * @param extra The message for cat.
     * @param printToLogcat true : log a message to the Android caller's logcat, false: not log logcat.
     */
    void error(String tag,String message, String extra, boolean printToLogcat);

    /**
     * 记录一个异常
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param message The message you would like logged.
     * @param throwable An exception to log.
     */
    void logException(String tag, String message, Throwable throwable);
}
