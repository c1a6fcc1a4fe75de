/*
 * Holds process-wide static references to the application, the network info provider and the debug
 * switch. init sets all three together, and the getters below cope with the period before that
 * happens.
 */
package com.sankuai.meituan.kernel.net.base;

import android.app.Application;

public class NetContext {

    public static Application application;
    public static NetInfo netInfo;
    public static DebugSwitch debugSwitch;

    /**
     * Returns false until a debug switch has been supplied, so it is safe to query before init.
     */
    public static boolean isDebug3() {
        if (debugSwitch != null) {
            return debugSwitch.isDebug();
        }
        return false;
    }

    public static Application getApplication() {
        return application;
    }

    public static void init(Application application, NetInfo netInfo, DebugSwitch debugSwitch) {
        NetContext.application = application;
        NetContext.netInfo = netInfo;
        NetContext.debugSwitch = debugSwitch;
    }

    /**
     * Falls back to the shared EMPTY instance, so this getter never returns null even when no
     * provider was given.
     */
    public static NetInfo getNetInfo() {
        if (netInfo == null) {
            return NetInfo.EMPTY;
        }
        return netInfo;
    }

    public interface DebugSwitch {
        boolean isDebug();
    }
}
