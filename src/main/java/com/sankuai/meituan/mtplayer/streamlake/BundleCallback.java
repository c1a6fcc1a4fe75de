/*
 * Runnable that BundleDispatcher posts through runOnMainThread; it passes the fetched
 * network-status Bundle and the proxy's player to the dispatcher's callback, and drops a null
 * Bundle without notifying.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.os.Bundle;

public class BundleCallback implements Runnable {

    public final BundleDispatcher dispatcher;
    public final Bundle bundle;

    public BundleCallback(BundleDispatcher dispatcher, Bundle bundle) {
        this.dispatcher = dispatcher;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (bundle == null) {
            return;
        }
        dispatcher.callback.onNetStatus(dispatcher.proxy.streamLakePlayer, bundle);
    }
}
