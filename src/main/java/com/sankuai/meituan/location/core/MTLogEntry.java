/*
 * Plain data holder for one location log record, with public fields and a toString that prints
 * every field.
 */
package com.sankuai.meituan.location.core;

public class MTLogEntry {

    public String token;

    public String permission;

    /**
     * cacheTime starts at -1, while hasPermission and needMonitor start true, so a fresh entry
     * reads as permitted and monitored.
     */
    public long cacheTime = -1;

    public boolean hasPermission = true;

    public boolean isBackground;

    public boolean isCache;

    public boolean isNull;

    public boolean triggerSystemApi;

    public boolean needMonitor = true;

    public String apiAuthorization;

    public String desc;

    public int mode;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as the text null, for
        // example token='null'.
        return "MTLogEntry{" +
                "token='" + token + '\'' +
                ", permission='" + permission + '\'' +
                ", cacheTime=" + cacheTime +
                ", hasPermission=" + hasPermission +
                ", isBackground=" + isBackground +
                ", isCache=" + isCache +
                ", isNull=" + isNull +
                ", triggerSystemApi=" + triggerSystemApi +
                ", needMonitor=" + needMonitor +
                ", apiAuthorization='" + apiAuthorization + '\'' +
                ", desc='" + desc + '\'' +
                ", mode=" + mode +
                '}';
    }
}
