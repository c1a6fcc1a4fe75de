/*
 * Holds the net factory that builds call factories by name. init configures the factory with the
 * application and app info, and only then publishes it. getInstance returns null until init has
 * finished.
 */
package com.meituan.android.singleton;

import android.app.Application;

import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetAppInfo;
import com.sankuai.meituan.kernel.net.NetParamsBuilder;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

/**
 * The app's network call factories by name ("defaultokhttp", "nvnetwork", "oknv"...), made by
 * the net factory set up at start (netsingleton.init).
 */
public final class RawCallFactorySingleton {
    private static volatile INetFactory netFactory;

    private RawCallFactorySingleton() {
    }

    public static void init(Application application, INetFactory factory, NetAppInfo appInfo) {
        NetParamsBuilder builder = new NetParamsBuilder();
        builder.application = application;
        builder.setAppInfo(appInfo);
        factory.init(builder);
        // Published only after factory.init returns, so getInstance never sees a factory that is
        // not yet configured.
        netFactory = factory;
    }

    /** The named call factory, or null before init or for an unknown name. */
    public static RetrofitRaw.RawCallFactory getInstance(String name) {
        // The volatile field is read once into a local so the null check and the call use the same
        // factory.
        INetFactory factory = netFactory;
        return factory == null ? null : factory.createCallByName(name);
    }
}
