package com.talmetia.android.wrapper.mrn;

import com.meituan.android.talmetia.d_2;
import com.meituan.android.paladin.b_2;

public class MrnAppConfig extends com.meituan.android.mrn.config.a_2 {
    static {
        b_2.c(4952051567291303956L);
    }

    public com.meituan.android.talmetia.b_2 serviceConfig;
    public com.meituan.android.talmetia.b_2 buildConfig;
    public com.meituan.android.talmetia.b_2 deviceConfig;
    public com.meituan.android.talmetia.b_2 knbConfig;
    public com.meituan.android.talmetia.b_2 mrnConfig;

    public MrnAppConfig() {
        // Each store handle is fetched once in the constructor, so every getter reads through
        // these fields.
        d_2 proxy = d_2.c;
        serviceConfig = proxy.b("service");
        buildConfig = proxy.b("build");
        deviceConfig = proxy.b("device");
        knbConfig = proxy.b("knb");
        mrnConfig = proxy.b("mrn");
    }

    // Web container URL without a trailing slash, followed by the query key for the target URL.
    @Override
    public String c() {
        String openUrl = knbConfig.a("openURL", "imeituan://www.meituan.com/web");
        String paramKey = knbConfig.a("urlParameterKey", "url");
        return (openUrl.endsWith("/") ? openUrl.substring(0, openUrl.length() - 1) : openUrl) + "?" + paramKey + "=";
    }

    @Override
    public String a() {
        return serviceConfig.a("perfTokenDebug", "");
    }

    @Override
    public String b() {
        return serviceConfig.a("perfAppName", "");
    }

    @Override
    public String f() {
        return serviceConfig.a("perfToken", "");
    }

    @Override
    public boolean g() {
        return mrnConfig.a("useTag", false);
    }

    @Override
    public int getAppId() {
        // -1 means no app id is configured.
        return serviceConfig.a("catAppId", -1);
    }

    @Override
    public String getAppName() {
        return serviceConfig.a("ddAppName", "");
    }

    @Override
    public String getChannel() {
        return buildConfig.a("channel", "");
    }

    @Override
    public String getUUID() {
        return deviceConfig.a("uuid", "");
    }

    @Override
    public String getVersionName() {
        return buildConfig.a("versionName", "");
    }

    @Override
    public boolean i() {
        return buildConfig.a("debug", false);
    }

    @Override
    public String j() {
        return serviceConfig.a("perfAppNameDebug", "");
    }

    @Override
    public int k() {
        // -1 means no version code is configured.
        return buildConfig.a("versionCode", -1);
    }

    @Override
    public String l() {
        // The fallback is the literal "url", the same default as the query key in c().
        return mrnConfig.a("appUrlPrefix", "url");
    }
}
