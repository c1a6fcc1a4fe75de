/*
 * Starts a verification for a request code through YodaSchemeUtil.launchVerify. It passes the net
 * environment from the registered NetEnvPlugin, the business theme or -1, and a wrapped listener.
 * Each wrapper sits in the static PENDING set, so it stays strongly reachable until its first
 * callback. In that callback it removes itself and then forwards the result to the caller's
 * listener. The instance API binds a context, a listener and an optional business config;
 * interceptConfirm does the same launch in one static call with no theme.
 */
package com.meituan.android.yoda;

import android.content.Context;

import com.meituan.android.yoda.plugins.NetEnvPlugin;
import com.meituan.android.yoda.plugins.PluginRegistry;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaSchemeUtil;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the risk verification: opens the verification of a request code and reports its outcome
 * (passed, error, cancelled) to the listener.
 */
public class YodaConfirm {
    /** Listeners waiting for a result; the result route holds them only weakly. */
    private static final Set<YodaResponseListener> PENDING = ConcurrentHashMap.newKeySet();

    private final Context context;
    private final YodaResponseListener listener;
    private YodaBusinessConfig businessConfig;

    private YodaConfirm(Context context, YodaResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call builds a new instance, so a business config registered on one instance is not seen
     * by another.
     */
    public static YodaConfirm getInstance(Context context, YodaResponseListener listener) {
        return new YodaConfirm(context, listener);
    }

    /**
     * startConfirm reads only the theme from this config. A null config, or none registered, gives
     * the theme -1.
     */
    public YodaConfirm registerBusinessUIConfig(YodaBusinessConfig config) {
        this.businessConfig = config;
        return this;
    }

    public void startConfirm(String requestCode) {
        // The listener is wrapped anew on each call, so starting twice leaves two wrappers
        // pending, each released by its own callback.
        YodaSchemeUtil.launchVerify(context, requestCode, getNetEnv(),
                businessConfig != null ? businessConfig.theme : -1, hold(listener));
    }

    /** The environment the host app registered through its NetEnvPlugin, 0 when none is. */
    private static int getNetEnv() {
        NetEnvPlugin plugin = PluginRegistry.getInstance().getNetEnvPlugin();
        return plugin != null ? plugin.getNetEnv() : 0;
    }

    /** No native intercept page is registered, so requests do not announce one. */
    public static boolean isInterceptReady() {
        return false;
    }

    public static String getVersion() {
        return "";
    }

    public static void interceptConfirm(Context context, String requestCode, YodaResponseListener listener) {
        // Same launch as startConfirm but without a business config, so the theme is always -1.
        YodaSchemeUtil.launchVerify(context, requestCode, getNetEnv(), -1, hold(listener));
    }

    /** Keeps the listener alive until its verification reports once. */
    private static YodaResponseListener hold(final YodaResponseListener listener) {
        // Without a listener nothing is held, and launchVerify receives null.
        if (listener == null) {
            return null;
        }
        YodaResponseListener held = new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String response) {
                // The wrapper removes itself before forwarding, so it is released even if the
                // caller's listener throws. Any one of the three callbacks ends the hold.
                PENDING.remove(this);
                listener.onYodaResponse(requestCode, response);
            }

            @Override
            public void onError(String requestCode, Error error) {
                PENDING.remove(this);
                listener.onError(requestCode, error);
            }

            @Override
            public void onCancel(String requestCode) {
                PENDING.remove(this);
                listener.onCancel(requestCode);
            }
        };
        // The wrapper is added before it is returned, so it is already strongly held by the time
        // launchVerify can report.
        PENDING.add(held);
        return held;
    }
}
