/*
 * Holds process-wide configuration in static volatile fields that init writes and the web
 * container reads. init stores the application context, hands the performer to BridgeManager, and
 * in its longer form also sets a module on SharkManager. isInitialized reports only whether that
 * context is set. isInWhiteList uses DefaultWhiteSetImpl while no white set exists. syncCookie
 * runs the cookie writer last registered by setiSetCookie.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.shark.SharkManager;
import com.dianping.titansadapter.AbstractJSBPerformer;

import java.util.Map;
import java.util.Set;

/**
 * Holds the web container's app-wide setup (init task "knb.init"): url white list, settings, the app's
 * bridge performer (handed to BridgeManager), UA, CAT app id and the environment pages read.
 */
public final class KNBWebManager {
    /**
     * Application context from init; null means init has not run or was given a null context.
     */
    private static volatile Context context;
    private static volatile IWhiteSet whiteSet;
    private static volatile ISetting setting;
    private static volatile IEnvironment environment;
    private static volatile String ua;
    private static volatile int catAppId;
    private static volatile boolean debugMode;
    private static volatile KNBInitCallback initCallback;
    /**
     * Replaced by each setiSetCookie and never cleared after running, so it runs again on every
     * container loadUrl.
     */
    private static volatile ISetCookie iSetCookie;

    private KNBWebManager() {
    }

    /** Which urls the container may open and give the bridge to. */
    public interface IWhiteSet {
        /** Hosts (and their subdomains) whose pages get the bridge. */
        Set<String> getHostWhiteSet();

        /** Schemes the container hands to the system instead of loading. */
        Set<String> getSchemeWhiteSet();
    }

    /** Container behaviour switches. */
    public interface ISetting {
        /** Page load timeout in milliseconds. */
        long getWebTimeout();
    }

    /** What pages read about the app, user, device and place. */
    public interface IEnvironment {
        String getCityId();

        String getLocateCityId();

        Map<String, String> getAppInfoExtras();

        String getCityName();

        String getFingerprint();

        String getLocateCityName();

        String getUserId();

        String getDeviceId();

        boolean geolocationEnable();

        String getKNBAppId();

        String getDeviceLevel();

        String getLat();

        String getLng();

        String getChannel();

        String getIMEI();

        String getMac();

        String getUUID();

        String getUserToken();

        String getWebviewUri();
    }

    /** A cookie write deferred until the container syncs cookies. */
    public interface ISetCookie {
        void setCookie();
    }

    public static void init(Context ctx, IWhiteSet iWhiteSet, ISetting iSetting, AbstractJSBPerformer performer,
                            String userAgent, int appId, IEnvironment env) {
        // The application context keeps no activity alive. A null ctx leaves isInitialized false
        // even though the other fields are set.
        context = ctx == null ? null : ctx.getApplicationContext();
        whiteSet = iWhiteSet;
        setting = iSetting;
        ua = userAgent;
        catAppId = appId;
        environment = env;
        // The performer is stored in BridgeManager, not here, so getters of this class cannot
        // return it.
        BridgeManager.setJSBPerformer(performer);
    }

    public static void init(Context ctx, IWhiteSet iWhiteSet, ISetting iSetting, AbstractJSBPerformer performer,
                            String userAgent, int appId, IEnvironment env, SharkManager.ISharkModule sharkModule) {
        init(ctx, iWhiteSet, iSetting, performer, userAgent, appId, env);
        // Runs after the full short init, so the shark module is the last thing set.
        SharkManager.setSharkModule(sharkModule);
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void enableDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static Context getContext() {
        return context;
    }

    public static IWhiteSet getWhiteSet() {
        return whiteSet;
    }

    public static ISetting getSetting() {
        return setting;
    }

    public static IEnvironment getEnvironment() {
        return environment;
    }

    public static String getUA() {
        return ua;
    }

    public static int getCatAppId() {
        return catAppId;
    }

    public static KNBInitCallback getInitCallback() {
        return initCallback;
    }

    public static void setInitCallback(KNBInitCallback callback) {
        initCallback = callback;
    }

    /** Registers the deferred cookie write, replacing any earlier one. */
    public static void setiSetCookie(ISetCookie setter) {
        iSetCookie = setter;
    }

    /** Runs the registered cookie write, if any (when the container syncs cookies). */
    public static void syncCookie() {
        // Read once into a local, so a concurrent setiSetCookie cannot change the writer between
        // the check and the call.
        ISetCookie s = iSetCookie;
        if (s != null) {
            s.setCookie();
        }
    }

    /** Whether the url's host is in the white list (or a subdomain of an entry); before init the default list applies. */
    public static boolean isInWhiteList(String url) {
        // Before init, a new default instance is made on each call.
        IWhiteSet ws = whiteSet != null ? whiteSet : new com.sankuai.meituan.android.knb.impl.DefaultWhiteSetImpl();
        if (url == null || ws.getHostWhiteSet() == null) {
            return false;
        }
        String host;
        try {
            // java.net.URI throws on illegal characters, turned into false here; a relative url or
            // "about:blank" has no host and also gives false.
            host = new java.net.URI(url).getHost();
        } catch (Exception e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        for (String h : ws.getHostWhiteSet()) {
            // Suffix match with a leading dot: for entry "a.com", "a.com" and "m.a.com" pass but
            // "bada.com" does not.
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }
        return false;
    }
}
