/*
 * Takes debug and error messages under a log name and tag, and has a flush call.
 */
package com.dianping.codelog.Appender;

public interface LogAppender {

    void debug(String logName, String tag, String message);

    void error(String logName, String tag, String message);

    void flush();

}
