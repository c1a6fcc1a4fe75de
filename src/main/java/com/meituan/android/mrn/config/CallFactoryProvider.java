/*
 * Resolves the raw HTTP call factory. A factory set on ConfigHolder wins; otherwise the provider
 * from ServiceLocator.getProviderOrDefault creates one. Either branch records the factory's simple
 * class name in JsErrorReporter.cfVersion, prefixed "cf1=" for the injected one or "cf2=" for the
 * created one, and logs it, so later reports show which source was used.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.utils.JsErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

/**
 * 获取RawCall工厂：外部注入 -> provider创建
 */
public class CallFactoryProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RetrofitRaw.RawCallFactory getCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2529891)) {
            return (RetrofitRaw.RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2529891);
        }
        RetrofitRaw.RawCallFactory callFactory = ConfigHolder.getInstance().getRawCallFactory();
        if (callFactory != null) {
            JsErrorReporter.cfVersion = "cf1=" + callFactory.getClass().getSimpleName();
            JsErrorReporter.logJsError("RawCallProvider@getInstance", "getCallFactory1=" + callFactory);
            return callFactory;
        } else {
            callFactory = ServiceLocator.getProviderOrDefault().createRawCallFactory(context);
            // The created factory may be null. The tag then reads "cf2=null" and null is returned
            // to the caller.
            JsErrorReporter.cfVersion = "cf2=" + (callFactory != null ? callFactory.getClass().getSimpleName() : "null");
            JsErrorReporter.logJsError("RawCallProvider@getInstance", "getCallFactory2=" + callFactory);
            return callFactory;
        }
    }
}
