/*
 * Singleton whose isOpenLog follows LiveCore's debug flag on every call, so it stays false until
 * init has stored a debug config.
 */
package com.sankuai.meituan.mtlive.core;

/** Whether player logs also go to the console: on in debug builds. */
public class LogSwitch {
    private static final LogSwitch INSTANCE = new LogSwitch();

    public static LogSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isOpenLog() {
        return LiveCore.getInstance().isDebug();
    }
}
