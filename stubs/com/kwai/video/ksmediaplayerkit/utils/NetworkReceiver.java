// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): connectivity watcher; listeners hear when the network comes back.
package com.kwai.video.ksmediaplayerkit.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.kwai.middleware.azeroth.utils.NetworkUtils;
import com.kwai.video.ksmediaplayerkit.player.KSMediaPlayerGlobals;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkReceiver extends BroadcastReceiver {
    private static NetworkReceiver instance;
    private final CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    /** The receiver, registered on first use; null before the SDK has a context. */
    public static synchronized NetworkReceiver getInstance() {
        if (instance == null && KSMediaPlayerGlobals.context != null) {
            instance = new NetworkReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                KSMediaPlayerGlobals.context.registerReceiver(instance, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                KSMediaPlayerGlobals.context.registerReceiver(instance, filter);
            }
        }
        return instance;
    }

    public void addListener(NetworkChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkConnected(context)) {
            for (NetworkChangeListener l : listeners) {
                l.onNetworkValid();
            }
        }
    }
}
