/*
 * Lists the reasons for a fetch, each with the lowercase string that getValue hands out for
 * reporting.
 */
package com.meituan.android.recce.offline;

/**
 * Why an offline bundle is being fetched, as reported: for a page about to run, or ahead of time.
 */
public enum FetchType {
    Realtime("realtime"),
    Prefetch("prefetch");

    private final String value;

    FetchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
