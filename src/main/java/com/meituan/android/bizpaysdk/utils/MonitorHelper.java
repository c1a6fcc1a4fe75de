package com.meituan.android.bizpaysdk.utils;

import android.content.Context;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MonitorHelper {
    public static com.dianping.monitor.h monitor;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6235078993306233965L);
    }

    /**
     * Creates the monitor on first call using the given context. The check is not synchronized, so
     * concurrent first calls may each create one.
     */
    public static String getMonitorId(Context context) {
        if (monitor == null) {
            monitor = new com.dianping.monitor.h(context);
        }
        return monitor.c();
    }
}
