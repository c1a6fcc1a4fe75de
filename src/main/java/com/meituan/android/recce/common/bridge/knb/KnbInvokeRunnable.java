/*
 * Carries the arguments of one KNB bridge call across the hop to the UI thread. KnbBridgeApi posts
 * it with runOnUiThread, and run passes every field unchanged to KnbBridgeApi.dispatchKnbCall.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;

import com.meituan.android.recce.bridge.BridgeCallback;

public final class KnbInvokeRunnable implements Runnable {
    /**
     * The bridge that received the call. dispatchKnbCall reads its RecceContext when run executes.
     */
    public final KnbBridgeApi bridge;
    public final Activity activity;
    public final String name;
    public final String args;
    public final String callbackId;
    public final BridgeCallback callback;
    /**
     * Forwarded as the isContinuous flag of the call.
     */
    public final boolean continuous;

    public KnbInvokeRunnable(KnbBridgeApi bridge,
                      Activity activity,
                      String name,
                      String args,
                      String callbackId,
                      BridgeCallback callback,
                      boolean continuous) {
        this.bridge = bridge;
        this.activity = activity;
        this.name = name;
        this.args = args;
        this.callbackId = callbackId;
        this.callback = callback;
        this.continuous = continuous;
    }

    @Override
    public void run() {
        KnbBridgeApi.dispatchKnbCall(bridge, activity, name, args, callbackId, callback, continuous);
    }

    /**
     * Factory used by callKnbBridge. It returns the plain Runnable type that runOnUiThread takes.
     */
    public static Runnable create(KnbBridgeApi bridge,
                                  Activity activity,
                                  String name, String args,
                                  String callbackId,
                                  BridgeCallback callback,
                                  boolean continuous) {
        return new KnbInvokeRunnable(bridge, activity, name, args, callbackId, callback, continuous);
    }
}
