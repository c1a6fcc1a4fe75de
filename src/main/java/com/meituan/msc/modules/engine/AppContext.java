/*
 * Pairs an Android Context with an app id. The context never changes, while the id is volatile and
 * can be replaced with setAppId.
 */
package com.meituan.msc.modules.engine;

import android.content.Context;

/** The app a load is for, and the Android context it runs in. */
public class AppContext {
    private final Context context;
    private volatile String appId;

    public AppContext(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
