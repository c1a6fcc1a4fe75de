/*
 * Reads two boolean switches from a JSON config that is cached in local storage and refreshed
 * through a Horn callback. Both getters first call loadConfig, whose body runs only once because
 * of the configLoaded flag. It parses the stored copy so values are ready at once, then registers
 * for updates. Each update that is available and non-empty is stored under the same key and
 * parsed, replacing the shared tokenBean. Until some config parses, both flags read false from the
 * default bean.
 */
package com.meituan.passport.utils;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImproveIsLoginAccuracyHornUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3356723261422862444L);
    }

    public static boolean configLoaded = false;
    /**
     * The default bean has both fields false, which is what the getters return when no config has
     * parsed.
     */
    public static AuthenticationTokenBean tokenBean = new AuthenticationTokenBean();

    /**
     * 获取是否禁用登出UI
     */
    public static boolean isLogoutUIDisabled() {
        ChangeQuickRedirect changeQuickRedirect = ImproveIsLoginAccuracyHornUtils.changeQuickRedirect;
        // A supported patch for this method id returns its result instead of the body below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14846909)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14846909);
        }
        loadConfig();
        return tokenBean.disableLogoutUI;
    }


    /**
     * 获取是否需要negotiate能力
     */
    public static boolean isAuthenticationEnabled() {
        ChangeQuickRedirect changeQuickRedirect = ImproveIsLoginAccuracyHornUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7271622)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7271622);
        }
        loadConfig();
        return tokenBean.enableAuthentication;
    }

    /**
     * horn监听
     */
    public static void loadConfig() {
        ChangeQuickRedirect changeQuickRedirect =
                ImproveIsLoginAccuracyHornUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7874368)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7874368);
            return;
        }
        if (configLoaded) return;
        // The flag is set before any work and stays set even if storage is missing or parsing
        // fails, so later getter calls never retry; only Horn callbacks can change the bean
        // afterwards.
        configLoaded = true;
        final CIPStorageCenter center = CipStorageProvider.getCenter();
        // With no storage center, content is null; parseConfig then returns early and the defaults
        // remain.
        String content = center != null ? center.getString("passportAuthenticationConfig_Android", "") : null;
        parseConfig(content);

        Horn.register("passportAuthenticationConfig_Android",
                (available, result) -> saveConfig(center, available, result));

    }


    public static void saveConfig(CIPStorageCenter center, boolean available, String s) {
        ChangeQuickRedirect changeQuickRedirect =
                ImproveIsLoginAccuracyHornUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{center, new Byte(available ? (byte) 1 : (byte) 0),
                s}, null, changeQuickRedirect, 12110078)) {
            PatchProxy.accessDispatch(new Object[]{center, new Byte(available ? (byte) 1 : (byte) 0),
                    s}, null, changeQuickRedirect, 12110078);
            return;
        }
        // An unavailable or empty result is ignored, leaving both the stored copy and the current
        // bean as they were.
        if (!available || TextUtils.isEmpty(s)) {
            return;
        }
        // With a null center, the update is still applied in memory but not persisted for the next
        // launch.
        if (center != null) {
            center.setString("passportAuthenticationConfig_Android", s);
        }
        parseConfig(s);
    }

    public static void parseConfig(String s) {
        ChangeQuickRedirect changeQuickRedirect = ImproveIsLoginAccuracyHornUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 11071551)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 11071551);
            return;
        }
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            // Gson maps JSON keys to fields by name, and missing keys become false. For example,
            // {"enableAuthentication":true} yields enableAuthentication true and disableLogoutUI
            // false, because the whole bean is replaced, not merged.
            AuthenticationTokenBean hornBean = new Gson().fromJson(new JsonParser().parse(s), AuthenticationTokenBean.class);
            // A JSON null gives a null result, which keeps the previous bean.
            if (hornBean != null) {
                tokenBean = hornBean;
            }
            LogUtils3.log("ImproveIsLoginAccuracyHornUtils.parseConfigResult", "hornBean =" + tokenBean.toString(), "");
        } catch (Exception e) {
            LogUtils3.log("ImproveIsLoginAccuracyHornUtils.parseConfigResult", "Exception e=" + e, "");
        }
    }

    @Keep
    public static class AuthenticationTokenBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Keep
        public boolean disableLogoutUI;


        @Keep
        public boolean enableAuthentication;

    }
}
