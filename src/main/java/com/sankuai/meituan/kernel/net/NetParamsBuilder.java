/*
 * Mutable holder for global network parameters (an Application, app info and request info), filled
 * through chained setters that return this and then passed to INetFactory.init. Nothing here
 * requires any field, so an unset field reads as null.
 */
package com.sankuai.meituan.kernel.net;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

public class NetParamsBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public, like the other fields, so it can be assigned directly without the setter.
     */
    public Application application;
    public NetRequestInfo requestInfo;

    public NetParamsBuilder() {
    }

    public Application getApplication() {
        return this.application;
    }

    public NetAppInfo appInfo;

    public NetAppInfo getAppInfo() {
        return this.appInfo;
    }

    public NetParamsBuilder setAppInfo(NetAppInfo appInfo) {
        this.appInfo = appInfo;
        return this;
    }

    public NetRequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    public NetParamsBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public NetParamsBuilder setRequestInfo(NetRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
        return this;
    }
}
