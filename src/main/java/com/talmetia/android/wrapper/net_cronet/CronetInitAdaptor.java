package com.talmetia.android.wrapper.net_cronet;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.cronet.config.f;
import com.meituan.cronet.okhttp.a_2;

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
        f.B(new com.meituan.cronet.config.b_2() {
            @Override
            public int a() {
                // Each getter reads its config store on every call, so values set after init are
                // still seen; the superclass value is the fallback.
                return (int) getConfig("service", "catAppId", super.a());
            }

            @Override
            public long b() {
                return (long) getConfig("city", "cityId", super.b());
            }

            @Override
            public Context c() {
                return application;
            }

            @Override
            public String d() {
                // An empty or absent horn key counts as unset, so the superclass default wins.
                return TextUtils.isEmpty(hornKey) ? super.d() : hornKey;
            }

            @Override
            public String f() {
                return (String) getConfig("device", "uuid", super.f());
            }

            @Override
            public boolean g() {
                // The cast unboxes, so a stored non-boolean value here would throw
                // ClassCastException.
                return (boolean) getConfig("build", "debug", super.g());
            }
        });
        com.sankuai.meituan.kernel.net.tunnel.a_2.b(new a_2());
    }

    public static Object getConfig(String module, String key, Object defaultValue) {
        return getConfigOrDefault(module, key, defaultValue);
    }

    /**
     * The default's type fixes T, so a stored value of another type can fail at the caller's cast.
     */
    public static <T> T getConfigOrDefault(String module, String key, T defaultValue) {
        return TalmeTiaProxy.INSTANCE.getService(module).get(key, defaultValue);
    }
}
