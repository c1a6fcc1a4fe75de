/*
 * A static holder the app fills through setSharkModule; getSharkModule returns null until then.
 */
package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

/** Where the web container gets the tunnel its page requests may go through. */
public final class SharkManager {
    /**
     * volatile, so a module set on one thread is visible to readers on others.
     */
    private static volatile ISharkModule module;

    private SharkManager() {
    }

    /** The app's tunnel for container requests: a raw call factory (e.g. the kernel's "oknv"). */
    public interface ISharkModule {
        RetrofitRaw.RawCallFactory getCallFactory();
    }

    public static void setSharkModule(ISharkModule m) {
        module = m;
    }

    /** The module set at init, or null when requests go straight over HTTP. */
    public static ISharkModule getSharkModule() {
        return module;
    }
}
