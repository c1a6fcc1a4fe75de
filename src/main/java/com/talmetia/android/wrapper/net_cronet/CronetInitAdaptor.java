/*
 * Wires the Cronet stack into startup under the init id cronet.init. init hands
 * CronetConfigManager an anonymous CronetAppInfo and then adds a CronetInterceptor to
 * OkHttpExtensions. The app info's getters read app id, city id, uuid and debug flag from talmeTia
 * property stores through getConfig, which forwards to getConfigOrDefault and
 * TalmeTiaProxy.INSTANCE.getService(module). The horn key comes from the optional injected
 * parameter instead.
 */
package com.talmetia.android.wrapper.net_cronet;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.cronet.config.CronetAppInfo;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.okhttp.CronetInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.OkHttpExtensions;

/**
 * Registers Cronet settings read lazily from the talmeTia config stores, then installs a tunnel call
 * factory.
 */
public class CronetInitAdaptor {
    static {
        PaladinFacade.recordId(-7302095673383693863L);
    }

    @Init(id = "cronet.init", supportMultipleProcess = true)
    public static void init(
            final Application application,
            @AutoWired(appSupplyOnlyName = "cronet_horn_key", id = "param.horn_key", optional = true) String hornKey
    ) {
        // Each getter queries the store on every call rather than capturing values now, so a store
        // change shows up on the next call.
        CronetConfigManager.initCronet(new CronetAppInfo() {
            @Override
            public int getAppId() {
                // The Object from getConfig is cast straight to int, so the stored value must be
                // an Integer; the default super.getAppId() is autoboxed to one.
                return (int) getConfig("service", "catAppId", super.getAppId());
            }

            @Override
            public long getUserId() {
                // cityId from the city store is returned as the user id; the cast needs a Long, as
                // the default super.getUserId() boxes to Long.
                return (long) getConfig("city", "cityId", super.getUserId());
            }

            @Override
            public Context getContext() {
                return application;
            }

            @Override
            public String getHornKey() {
                // hornKey is optional in injection, so both null and an empty string fall back to
                // the base-class key.
                return TextUtils.isEmpty(hornKey) ? super.getHornKey() : hornKey;
            }

            @Override
            public String getUuid() {
                return (String) getConfig("device", "uuid", super.getUuid());
            }

            @Override
            public boolean isDebug() {
                return (boolean) getConfig("build", "debug", super.isDebug());
            }
        });
        // Runs after initCronet returns, so the interceptor is added only once the app info has
        // been handed over.
        OkHttpExtensions.addInterceptor(new CronetInterceptor());
    }

    /**
     * Passing the default as Object infers T as Object, so callers must cast the result, as the
     * getters above do.
     */
    public static Object getConfig(String module, String key, Object defaultValue) {
        return getConfigOrDefault(module, key, defaultValue);
    }

    public static <T> T getConfigOrDefault(String module, String key, T defaultValue) {
        return TalmeTiaProxy.INSTANCE.getService(module).get(key, defaultValue);
    }
}
