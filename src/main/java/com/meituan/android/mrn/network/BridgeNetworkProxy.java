/*
 * Sends network requests for the bundle behind one ReactApplicationContext. proxyRequest finds the
 * bundle holder through MRNPageUtils, fetches that bundle's JSExecutor from the MRNBundleLoader
 * and posts the request to the Handler stored for that executor in
 * MRNBundleLoader.executorHandlers. The CountDownLatch links this class to a waiting caller: each
 * early exit counts it down here, and otherwise it is passed on to executeRequest. reportError
 * forwards a message to ErrorReportUtils with the holder's report context, and getBundle returns
 * null for every name.
 */
package com.meituan.android.mrn.network;

import android.os.Handler;

import com.dianping.jscore.JSExecutor;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.module.NetworkProxy;
import com.meituan.android.mrn.utils.ErrorReportUtils;
import com.meituan.android.mrn.utils.MRNPageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class BridgeNetworkProxy implements NetworkProxy {

    /**
     * Both fields are set once by the constructor and used by every proxyRequest call.
     */
    public MRNBundleLoader bridge;
    public ReactApplicationContext reactContext;
    public static ChangeQuickRedirect changeQuickRedirect;

    public BridgeNetworkProxy(ReactApplicationContext reactContext, MRNBundleLoader bridge) {
        if (PatchProxy.isSupport(new Object[]{reactContext, bridge}, this, changeQuickRedirect, 6133053)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, bridge}, this, changeQuickRedirect, 6133053);
        } else {
            this.reactContext = reactContext;
            this.bridge = bridge;
        }
    }


    @Override
    public void reportError(String msg) {
        ChangeQuickRedirect cp = changeQuickRedirect;
        boolean isSupport = PatchProxy.isSupport(new Object[]{msg}, this, cp, 13727031);
        if (isSupport) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, cp, 13727031);
        } else {
            MRNBundleHolder holder = MRNPageUtils.getBundleHolder(reactContext);
            if (holder == null) {
                return;
            }
            Throwable throwable = new Throwable(msg);
            ErrorReportUtils.reportError(holder.getReportContext(), throwable);
        }
    }

    @Override
    public void proxyRequest(final String url, final JSONObject params, final CountDownLatch countDownLatch) {
        if (PatchProxy.isSupport(new Object[]{url, params, countDownLatch}, this, changeQuickRedirect, 16099653)) {
            PatchProxy.accessDispatch(new Object[]{url, params, countDownLatch}, this, changeQuickRedirect, 16099653);
        } else {
            // Without a holder there is no bundle to run the request in, so the latch is released
            // at once.
            MRNBundleHolder holder = MRNPageUtils.getBundleHolder(reactContext);
            if (holder == null) {
                countDownLatch.countDown();
                return;
            }
            final MRNBundle bundle = holder.bundle;
            final JSExecutor executor = bridge.getExecutor(bundle.name);
            Handler handler = null;
            if (executor != null) {
                // The handler map is keyed by executor, so it is consulted only once an executor
                // exists.
                handler = MRNBundleLoader.executorHandlers.get(executor);
            }
            if (executor != null && handler != null) {
                // run the request on the JS executor's own thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The latch is passed on with the request and is not counted down on this
                        // path in this class.
                        bridge.executeRequest(executor, bundle, url, countDownLatch, params);
                    }
                });
            } else {
                // On this path the latch is counted down here, so a caller waiting without a
                // timeout is released.
                FLog.e("BridgeNetWorkProxy", "js引擎创建失败");
                countDownLatch.countDown();
            }
        }
    }

    @Override
    public MRNBundle getBundle(String bundleName) {
        return null;
    }
}
