/*
 * Runs as a task on the proxy's executor, reads network status there, then wraps the Bundle (null
 * or not) in a BundleCallback posted through runOnMainThread, which notifies the listener.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.os.Bundle;

import com.sankuai.meituan.player.vodlibrary.PlayerCallback;

public class BundleDispatcher implements Runnable {

    public final PlayerAsyncProxy proxy;
    public final PlayerCallback callback;

    public BundleDispatcher(PlayerAsyncProxy proxy, PlayerCallback callback) {
        this.proxy = proxy;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bundle bundle = proxy.getNetStatus();
        proxy.runOnMainThread(new BundleCallback(this, bundle));
    }
}
