/*
 * Keeps one application context and registers a single connectivity receiver the first time a
 * listener is registered. Every later broadcast reads the active network and passes it to all
 * listeners. getNetworkType reads the same active network on demand and maps it to the ids 0..6.
 * This class has no way to remove a listener or unregister the receiver.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Watches connectivity changes and tells registered listeners; also classifies the current network. */
public final class NetworkStateMonitor {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_OTHER = 6;

    private static volatile Context appContext;
    /**
     * Keyed by tag, so registering the same tag again replaces the old listener. It is concurrent
     * so that broadcasts can iterate while other threads register.
     */
    private static final Map<String, NetworkChangeListener> LISTENERS = new ConcurrentHashMap<>();
    private static volatile BroadcastReceiver receiver;

    private NetworkStateMonitor() {
    }

    /** Told when the active network changes (ConnectivityManager type, telephony subtype, connected). */
    public interface NetworkChangeListener {
        void onNetworkChanged(int connectionType, int subNetworkType, boolean isConnected);
    }

    static void init(Context context) {
        // Only the first non-null context is kept. Its application context is preferred, and the
        // given context is used if it has none.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Registers (or replaces) the listener under tag; the first registration starts watching. */
    public static void register(Context context, String tag, NetworkChangeListener listener) {
        init(context);
        // Without any context, either here or from an earlier call, the listener is dropped
        // without notice.
        if (tag == null || listener == null || appContext == null) {
            return;
        }
        // The listener is added before the receiver check, so later registrations join the
        // existing receiver.
        LISTENERS.put(tag, listener);
        synchronized (NetworkStateMonitor.class) {
            // The check under the class lock means only the first caller creates and registers the
            // receiver.
            if (receiver != null) {
                return;
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The sticky broadcast delivered right on registration is skipped, so
                    // listeners hear only changes made after the receiver was registered.
                    if (isInitialStickyBroadcast()) {
                        return;
                    }
                    NetworkInfo info = activeInfo();
                    // With no active network, listeners get type -1, subtype 0 and not connected.
                    int type = info == null ? -1 : info.getType();
                    int subType = info == null ? 0 : info.getSubtype();
                    boolean connected = info != null && info.isConnected();
                    for (NetworkChangeListener l : LISTENERS.values()) {
                        l.onNetworkChanged(type, subType, connected);
                    }
                }
            };
            // Registered on the application context without a handler, so onReceive and the
            // listener calls run on the main thread.
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static int getNetworkType() {
        NetworkInfo info = activeInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any connected type other than wifi and mobile is 6.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case 20: // NETWORK_TYPE_NR
                return NETWORK_5G;
            // Every other mobile subtype, whether a known 3G type or an unknown or newer one, is
            // reported as 3G.
            default:
                return NETWORK_3G;
        }
    }

    private static NetworkInfo activeInfo() {
        Context c = appContext;
        if (c == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // No permission or service: treat as unknown.
            return null;
        }
    }
}
