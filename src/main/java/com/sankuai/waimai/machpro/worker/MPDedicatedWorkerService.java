/*
 * Service side of a dedicated worker, holding the MPDedicatedWorkerClient that created it. Events
 * and callbacks it emits are handed straight to that client, bundle and sub-bundle loads go
 * through BundleManager with results passed to the caller's callback, and loaded sub-bundles are
 * also pushed to the client so its MPContext can resolve them.
 */
package com.sankuai.waimai.machpro.worker;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.mach.manager.BundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.bundle.BundleOptions;
import com.sankuai.waimai.machpro.util.MPLog;

@Keep
public class MPDedicatedWorkerService extends MPBaseWorkerService {
    static {
        PaladinFacade.recordId(-6524922674797297976L);
    }

    public MPDedicatedWorkerClient mClient;

    public MPDedicatedWorkerService(String mBundleName, String mWorkServiceId, MPDedicatedWorkerClient mClient) {
        super(mBundleName, mWorkServiceId);
        this.mClient = mClient;
    }


    @Override
    public void emitEventToClient(String eventName, long mPtr) {
        super.emitEventToClient(eventName, mPtr);
        // Delivery happens only for events the client subscribed to, but the value is released
        // either way.
        if (mClient.isSubscribed(eventName)) {
            mClient.receiveEventFromService(eventName, mPtr);
        }
        // Posted after receiveEventFromService has queued its dispatch on the same handler, so the
        // release runs after the JS side has read the value.
        mClient.getJSEngine().getHandler().post(new Runnable() {
            @Override
            public void run() {
                MPJSContext.releaseValue(mPtr);
            }
        });
    }

    @Override
    public void invokeCallbackToClient(String eventName, long mPtr) {
        super.invokeCallbackToClient(eventName, mPtr);
        // The client invokes the callback on the JS thread and then releases the pointer.
        mClient.invokeCallBackFromService(mPtr);
    }

    @Override
    public void loadBundle(int cacheSpan, final BundleManager.BundleLoadCallback callback) {
        super.loadBundle(cacheSpan, callback);

        // Loads mBundleName with default BundleOptions; each outcome is logged and then forwarded
        // if a callback was given.
        BundleManager.getInstance().loadBundle(mBundleName, cacheSpan, new BundleOptions(), new BundleManager.BundleLoadCallback() {
            @Override
            public void onSuccess(@NonNull MachBundle bundle) {
                MPLog.log("worker load bundle success" + " | " + bundle.getBundleName() + " | " + bundle.getBundleVersion());
                if (callback != null) {
                    callback.onSuccess(bundle);
                }
            }

            @Override
            public void onFailure(@NonNull CacheException e) {
                MPLog.log("worker load bundle failed" + " | " + mBundleName + " | " + e.getErrorMsg());
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

        });
    }

    @Override
    public void onLoadSubBundleSuccess(String url, MachBundle machBundle) {
        super.onLoadSubBundleSuccess(url, machBundle);
        mClient.onLoadSubBundleSuccess(url, machBundle);
    }

    @Override
    public void requireSubBundleAsync(String bundleName, MPJSCallBack callback) {
        // With the client, its context or its main bundle gone, the callback gets an error map at
        // once and no load starts.
        if (mClient == null || mClient.mMachContext == null || mClient.mMachContext.getBundle() == null) {
            if (callback != null) {
                MachMap cancel = new MachMap();
                cancel.put("errorMsg", "client已经销毁！");
                callback.invoke(cancel);
            }
            return;
        }

        MachBundle bundle = mClient.mMachContext.getBundle();//主bundle
        MachBundle subBundle = mClient.mMachContext.getSubBundle(bundleName);//子bundle
        // A sub-bundle already held with content is evaluated right away, and the callback is
        // posted to mJSHandler rather than called inline.
        if (subBundle != null && subBundle.getContent() != null) {
            evaluateSubBundle(subBundle);
            mJSHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // A null argument means success; failures pass a map with errorMsg.
                        callback.invoke(null);
                    }
                }
            });
        } else {
            int cacheSpan = 10000;
            // Not cached: loads by name with the main bundle and false passed along; on success
            // the bundle is evaluated before the callback fires.
            BundleManager.getInstance().loadSubBundle(bundleName, cacheSpan, new BundleManager.BundleLoadCallback() {
                @Override
                public void onSuccess(@NonNull MachBundle bundle) {
                    MPLog.log("worker load sub bundle success" + " | " + bundleName);
                    evaluateSubBundle(bundle);
                    if (callback != null) {
                        callback.invoke(null);
                    }
                }

                @Override
                public void onFailure(@NonNull CacheException e) {
                    MPLog.log("worker load sub bundle failed" + " | " + bundleName + " | " + e.getErrorMsg());
                    if (callback != null) {
                        MachMap cancel = new MachMap();
                        cancel.put("errorMsg", e.getErrorMsg());
                        callback.invoke(cancel);
                    }
                }
            }, bundle, false);
        }
    }

    public MPDedicatedWorkerClient getClient() {
        return mClient;
    }
}
