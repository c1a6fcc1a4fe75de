/*
 * Immutable value for one entry of the page stack; toString lists all four fields for logging.
 */
package com.meituan.android.common.weaver.impl;

/**
 * 页面栈中的一条记录：页面名、模块名和进入页面的时间
 */
public class PageRecord {
    private final String pageName;
    private final String moduleName;
    private final long timestamp;
    private final boolean stackNoWidget;

    /**
     * Takes all values as given, nulls included; the fields are final, so a record never changes
     * after construction.
     */
    public PageRecord(String pageName, String moduleName, long timestamp, boolean stackNoWidget) {
        this.pageName = pageName;
        this.moduleName = moduleName;
        this.timestamp = timestamp;
        this.stackNoWidget = stackNoWidget;
    }

    public String getPageName() {
        return pageName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "PageRecord{pageName=" + pageName + ", moduleName=" + moduleName + ", timestamp=" + timestamp
                + ", stackNoWidget=" + stackNoWidget + '}';
    }
}
