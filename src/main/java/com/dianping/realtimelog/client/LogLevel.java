/*
 * Four levels from debug to error, each carrying the lowercase word that getValue returns for it.
 */
package com.dianping.realtimelog.client;

/** Level of a realtime log line. */
public enum LogLevel {
    LLOG_LEVEL_DEBUG("debug"),
    LLOG_LEVEL_INFO("info"),
    LLOG_LEVEL_WARN("warn"),
    LLOG_LEVEL_ERROR("error");

    private final String value;

    LogLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
