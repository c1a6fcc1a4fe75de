/*
 * Collects the settings for a RecceContext2 and creates it in build. Context, url and name come
 * from the constructor; the exception handler, environment and reporter come from chaining setters
 * that return the builder. The remaining public fields keep their defaults unless assigned
 * directly. build checks the required values and supplies a default exception handler. It then
 * passes the construction-time values to the RecceContext2 constructor and applies reporter,
 * offline and both option overrides through setters afterwards.
 */
package com.meituan.android.recce.context;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.RecceBridgeCallback;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.exception.DefaultExceptionHandler;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.reporter.StatusParamsProvider;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通过这个对象来配置并构造{@link RecceContext2}。
 */

public class RecceContextBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public String url;
    public String name;
    public StatusParamsProvider reporter;
    public RecceExceptionHandler exceptionHandler;
    public int flags;
    public ReccePackage reccePackage;
    public boolean initReactPackages;
    public boolean offline = false;
    public RecceBridgeCallback environment;
    public Boolean optionOverride = null;
    public Boolean extraOptionOverride = null;

    static {
        PaladinFacade.recordId(2917385692194532953L);
    }

    public RecceContextBuilder(Context context, String url, String name) {
        // A registered PatchProxy replacement takes the arguments instead, and the constructor
        // returns leaving context, url and name unset.
        if (PatchProxy.isSupport(new Object[]{context, url, name}, this, changeQuickRedirect, 10312407)) {
            PatchProxy.accessDispatch(new Object[]{context, url, name}, this, changeQuickRedirect, 10312407);
            return;
        }
        this.context = context;
        this.url = url;
        this.name = name;
    }


    /**
     * 提交所配置的参数以构造一个RecceContext2。
     */
    public RecceContext2 build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12550757)) {
            return (RecceContext2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12550757);
        }
        // The url null check must come before the startsWith test below, which dereferences url.
        Assertions.assertNotNull(context, "recceContext property has not been set with this builder");
        Assertions.assertNotNull(url, "url property has not been set with this builder");
        Assertions.assertCondition(url.startsWith("recce"), "url must start with recce");

        // The default is stored on the builder itself, so several build calls on one builder share
        // the same DefaultExceptionHandler instance.
        if (exceptionHandler == null) {
            exceptionHandler = new DefaultExceptionHandler();
        }

        // flags, reccePackage and initReactPackages reach the context only through this
        // constructor, since RecceContext2 has no setters for them.
        RecceContext2 recceContext = new RecceContext2(context, url, name, reccePackage, exceptionHandler, environment, initReactPackages, flags);
        // These four values are applied after construction, so they are not yet set while the
        // RecceContext2 constructor selects plugins.
        recceContext.setReporter(reporter);
        recceContext.setOffline(offline);
        recceContext.setOptionOverride(optionOverride);
        recceContext.setExtraOptionOverride(extraOptionOverride);

        return recceContext;
    }

    /**
     * 设置自定义的异常捕获器。
     */
    public RecceContextBuilder setExceptionHandler(RecceExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        // Returning this lets calls be chained, e.g. RecceContext2.newBuilder(ctx, url,
        // name).setReporter(r).build().
        return this;
    }

    public RecceContextBuilder setEnvironment(RecceBridgeCallback environment) {
        this.environment = environment;
        return this;
    }

    /**
     * 设置埋点数据反射器
     */
    public RecceContextBuilder setReporter(StatusParamsProvider reporter) {
        this.reporter = reporter;
        return this;
    }
}
