/*
 * Feeds the Babel logger configuration from the "build", "device" and "service" property stores.
 * The constructor fetches the three stores once and records an optional debug override. Each
 * getter then reads one key with an empty-string default. getToken chooses between the debug and
 * release tokens, and getBuildVersion delegates to the static getFullVersion, which joins the
 * version name with a build number.
 */
package com.talmetia.android.wrapper.babel;

import com.meituan.android.talmetia.PropertyStore;
import android.text.TextUtils;

import com.meituan.android.common.babel.BabelConfig;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BabelConfigAdapter extends BabelConfig {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1548651989281244928L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public PropertyStore buildInfo, deviceInfo, serviceInfo;
    /**
     * Null means follow the build store's "debug" flag; a non-null value overrides it.
     */
    public Boolean debug;

    public BabelConfigAdapter(Boolean debug) {
        Object[] args = {debug};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch handles the constructor, none of the store fields or the debug field are
        // set.
        if (PatchProxy.isSupport(args, this, redirect, 2614154)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2614154);
            return;
        }

        TalmeTiaProxy proxy = TalmeTiaProxy.INSTANCE;
        buildInfo = proxy.getService("build");
        deviceInfo = proxy.getService("device");
        this.serviceInfo = proxy.getService("service");
        this.debug = debug;
    }

    /**
     * Takes the segment after the first dot of buildTime and falls back to buildNum when that
     * segment is empty or the split fails. For example, buildTime "1.42.7" gives "42", and with
     * versionName "5.2" the result is "5.2.42". When no suffix is found, only versionName is
     * returned.
     */
    public static String getFullVersion() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, null, redirect, 10662478)) {
            return (String) PatchProxy.accessDispatch(zero, null, changeQuickRedirect, 10662478);
        }
        PropertyStore buildInfo = TalmeTiaProxy.INSTANCE.getService("build");
        String version = "";
        try {
            // A buildTime without a dot yields a one-element array, so index 1 throws and is
            // swallowed, leaving version empty.
            version = buildInfo.get("buildTime", "").split("\\.")[1];
        } catch (Throwable ignored) {

        }
        if (TextUtils.isEmpty(version)) {
            version = buildInfo.get("buildNum", "");
        }

        String versionName = TalmeTiaProxy.INSTANCE.getService("build").get("versionName", "");
        return TextUtils.isEmpty(version) ? versionName : versionName + "." + version;
    }

    @Override
    public String getToken() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 12978668)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 12978668);
        }

        boolean debugMode = buildInfo.get("debug", Boolean.FALSE).booleanValue();
        // An explicit constructor flag wins over the build store's flag.
        boolean enableDebug = debug == null ? debugMode : debug;

        String perfTokenDebug = serviceInfo.get("perfTokenDebug", "");
        String perfToken = serviceInfo.get("perfToken", "");
        // The debug token is used only when debugging is on and that token is non-empty; e.g. with
        // debugging on and an empty perfTokenDebug, perfToken is still returned.
        return enableDebug && !TextUtils.isEmpty(perfTokenDebug) ? perfTokenDebug : perfToken;
    }

    @Override
    public String getApkHash() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 11308793)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 11308793);
        }

        return buildInfo.get("apkHash", "");
    }

    @Override
    public String getAppVersion() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 1124319)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 1124319);
        }

        return buildInfo.get("versionName", "");
    }

    @Override
    public String getBuildVersion() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 9676880)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 9676880);
        }

        return getFullVersion();
    }

    @Override
    public String getChannel() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 5292940)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 5292940);
        }

        return buildInfo.get("channel", "");
    }

    @Override
    public String getUuid() {
        Object[] zero = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(zero, this, redirect, 1671704)) {
            return (String) PatchProxy.accessDispatch(zero, this, changeQuickRedirect, 1671704);
        }

        return deviceInfo.get("uuid", "");
    }

}
