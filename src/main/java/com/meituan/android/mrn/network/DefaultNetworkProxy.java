/*
 * Sends network requests for a bundle named in the request parameters instead of one tied to a
 * React context. proxyRequest reads "bundleName" from params, gets the bundle from the
 * MRNBundleManager singleton and the executor from the MRNBundleLoader, then posts executeRequest
 * to the executor's Handler. Every path where no request is posted counts the latch down here.
 * getBundle returns null when MRNBundleManager throws IllegalStateException, and reportError
 * discards its message.
 */
package com.meituan.android.mrn.network;

import android.os.Handler;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.module.NetworkProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class DefaultNetworkProxy implements NetworkProxy {
    /**
     * Set once by the constructor; provides the executors and runs the posted requests.
     */
    public MRNBundleLoader bridge;

    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultNetworkProxy(MRNBundleLoader bridge) {
        if (PatchProxy.isSupport(new Object[]{bridge}, this, changeQuickRedirect, 10343599)) {
            PatchProxy.accessDispatch(new Object[]{bridge}, this, changeQuickRedirect, 10343599);
        } else {
            this.bridge = bridge;
        }
    }

    /**
     * Errors passed in are dropped, since the body is empty.
     */
    @Override
    public void reportError(String msg) {
    }

    @Override
    public MRNBundle getBundle(String bundleName) {
        ChangeQuickRedirect cp = changeQuickRedirect;
        boolean isSupport = PatchProxy.isSupport(new Object[]{bundleName}, this, cp, 8870064);
        if (isSupport) {
            return (MRNBundle) PatchProxy.accessDispatch(new Object[]{bundleName}, this, cp, 8870064);
        } else {
            try {
                // The log text ties IllegalStateException to MRN not being initialised, and in
                // that case the caller receives null.
                return MRNBundleManager.sharedInstance().getBundle(bundleName);
            } catch (IllegalStateException e) {
                FLog.e("DefaultNetWorkProxy", "MRN未初始化");
                return null;
            }
        }
    }

    @Override
    public void proxyRequest(String url, JSONObject params, CountDownLatch countDownLatch) {
        if (PatchProxy.isSupport(new Object[]{url, params, countDownLatch}, this, changeQuickRedirect, 4186343)) {
            PatchProxy.accessDispatch(new Object[]{url, params, countDownLatch}, this, changeQuickRedirect, 4186343);
        } else {
            // params must not be null. A missing key or {"bundleName":""} leaves the name empty,
            // so the latch is released and nothing is sent.
            String bundleName = "";
            if (params.has("bundleName")) {
                bundleName = params.optString("bundleName");
            }
            if (TextUtils.isEmpty(bundleName)) {
                countDownLatch.countDown();
            } else {
                final MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName);
                // The executor is found by the name from params, the same name used for the bundle
                // lookup above.
                final JSExecutor executor = bridge.getExecutor(bundleName);
                Handler handler = null;
                if (executor != null) {
                    handler = MRNBundleLoader.executorHandlers.get(executor);
                }
                if (executor != null && handler != null) {
                    // run the request on the JS executor's own thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The waiting caller's latch travels with the request to
                            // executeRequest.
                            bridge.executeRequest(executor, bundle, url, countDownLatch, params);
                        }
                    });
                } else {
                    // No request is sent on this path, so the waiting caller is released here.
                    FLog.e("DefaultNetWorkProxy", "js引擎创建失败");
                    countDownLatch.countDown();
                }
            }
        }
    }
}
