/*
 * Four fixed priority classes, each pairing a log name with an integer rank; ranks climb from
 * Medium at 1 to VeryHigh at 3, and UNKNOWN's -1 sits below them all.
 */
package com.sankuai.meituan.common.net.request;

/** Priority class a request is given by the net controller (name for logs, rank compared with nvnetwork Request.getPriority()). */
public enum RequestTask {
    UNKNOWN("unknown", -1),
    Medium("medium", 1),
    High("high", 2),
    VeryHigh("veryHigh", 3);

    private final String value;
    private final int priority;

    RequestTask(String value, int priority) {
        this.value = value;
        this.priority = priority;
    }

    public String getValue() {
        return value;
    }

    public int getPriority() {
        return priority;
    }
}
