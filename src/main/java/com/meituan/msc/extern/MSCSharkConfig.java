/*
 * Holds two process-wide settings for the container's Shark requests: a RetrofitRaw call factory
 * and a force flag. Both are volatile, so a value set on one thread is seen by readers on other
 * threads. The factory stays null until setCallFactory is called.
 */
package com.meituan.msc.extern;

import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

/** Which raw call factory the container's Shark requests use. */
public final class MSCSharkConfig {
    private static volatile RetrofitRaw.RawCallFactory callFactory;
    private static volatile boolean forceUseShark;

    private MSCSharkConfig() {
    }

    public static void setCallFactory(RetrofitRaw.RawCallFactory factory) {
        callFactory = factory;
    }

    public static RetrofitRaw.RawCallFactory getCallFactory() {
        return callFactory;
    }

    public static void setForceUseShark(boolean force) {
        forceUseShark = force;
    }

    public static boolean isForceUseShark() {
        return forceUseShark;
    }
}
