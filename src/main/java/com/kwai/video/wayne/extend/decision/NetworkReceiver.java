/*
 * Watches connectivity broadcasts and starts a forced strategy fetch when the device moves to a
 * different network type while connected. register builds a receiver that records the starting
 * type. Each broadcast compares the new type with the stored one and then replaces it.
 */
package com.kwai.video.wayne.extend.decision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.kwai.video.wayne.player.util.Logger;
import com.kwai.video.wayne.player.util.NetworkUtils;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Holds the receiver made by the most recent register call. Each call replaces it and
     * registers another receiver.
     */
    private static NetworkReceiver instance;
    /**
     * Network type seen at the previous broadcast, or at construction. onReceive compares it by
     * value.
     */
    private String lastNetworkType;

    public NetworkReceiver(Context context) {
        lastNetworkType = NetworkUtils.getNetworkType(context);
    }

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        Logger.info("KSVodStrategyFetcher", "registerNetworkReceiver start");
        instance = new NetworkReceiver(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(instance, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String curNetworkType = NetworkUtils.getNetworkType(context);
        Logger.info("KSVodStrategyFetcher", "mLastNetworkType = " + lastNetworkType + " , currentNetworkType = " + curNetworkType);
        // A fetch runs only when the type differs and a connection is reported. For example,
        // moving from one type to another while connected fetches, while a broadcast with the same
        // type only logs. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(lastNetworkType, curNetworkType) && NetworkUtils.isNetworkConnected(context)) {
            Logger.info("KSVodStrategyFetcher", "on NetworkConnected cur network = " + curNetworkType);
            StrategyFetcher.getInstance().fetch(true);
        } else {
            Logger.info("KSVodStrategyFetcher", "last network = " + lastNetworkType + " , cur network = " + curNetworkType);
        }
        // Stored on both branches, so the next broadcast compares against this type even when no
        // fetch ran.
        lastNetworkType = curNetworkType;
    }
}
