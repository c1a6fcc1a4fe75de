/*
 * Client side of a dedicated worker: it creates its own MPDedicatedWorkerService, gets the worker
 * bundle, starts the service with it and tells the JS object at mPtr the outcome through
 * __onLoadSuccess__ or __onLoadFailed__, posted to the JS engine's handler. Sub-bundles the
 * service loads are merged into this client's MPContext.
 */
package com.sankuai.waimai.machpro.worker;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.mach.manager.BundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.instance.MPInstance;

/**
 * Description: MPDedicatedWorker Client相关
 * {@link MPDedicatedWorkerClient#startWorker(MachBundle, String, String)} 在构造函数中调用
 * 由MPDedicatedWorkerService持有
 */
@Keep
public class MPDedicatedWorkerClient extends MPWorkerClient {
    static {
        PaladinFacade.recordId(8751649906955832065L);
    }


    public MPDedicatedWorkerService mWorkerService;


    public MPDedicatedWorkerClient(MPContext machContext, String mWorkerId, String mWorkerServiceId, String url, long mPtr) {
        super(machContext, mWorkerId, mWorkerServiceId, mPtr);
        mWorkerService = new MPDedicatedWorkerService(url, mWorkerServiceId, this);
        // When the worker url is the page's own bundle and that bundle already has content, it is
        // reused and no load is made.
        if (TextUtils.equals(url, machContext.getBundleName())) {
            MachBundle mainBundle = machContext.getBundle();
            if (mainBundle.getContent() != null) {
                startWorker(mainBundle, mWorkerId, url);
                return;
            }
        }
        // Otherwise the bundle is loaded through the service, with 10000 passed as its cacheSpan.
        int cacheSpan = 10000;
        mWorkerService.asyncLoadBundle(cacheSpan, new BundleManager.BundleLoadCallback() {
            @Override
            public void onSuccess(@NonNull MachBundle bundle) {
                startWorker(bundle, mWorkerId, url);
            }

            @Override
            public void onFailure(@NonNull final CacheException e) {
                getJSEngine().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure arguments are a one-element array holding a map with the error
                        // code and message, e.g. [{errorCode, errorMsg}].
                        MachArray result = new MachArray();
                        MachMap data = new MachMap();
                        data.put("errorCode", e.getErrorCode());
                        data.put("errorMsg", e.getErrorMsg());
                        result.add(data);
                        getJSEngine().invokeJs(mPtr, "__onLoadFailed__", result);
                    }
                });
            }
        });
    }

    private void startWorker(MachBundle bundle, String mWorkerId, String url) {
        // The service is started before the success callback is queued, so JS hears of success
        // only after start has returned.
        mWorkerService.start(bundle);
        getJSEngine().getHandler().post(new Runnable() {
            @Override
            public void run() {
                getJSEngine().invokeJs(mPtr, "__onLoadSuccess__", null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the service this client created.
        mWorkerService.destory();
    }

    public void onLoadSubBundleSuccess(String url, MachBundle machBundle) {
        // Both steps run on the JS engine's thread: directly when the caller is already there,
        // otherwise posted to its handler.
        if (Thread.currentThread() == getJSEngine().getThread()) {
            mMachContext.addSubBundle(machBundle.getBundleName(), machBundle);
            // The sub-bundle's resources are copied into the main bundle's map, so entries with
            // equal keys overwrite the main ones.
            mMachContext.getBundle().getResourceMap().putAll(machBundle.getResourceMap());
        } else {
            getJSEngine().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mMachContext.addSubBundle(machBundle.getBundleName(), machBundle);
                    mMachContext.getBundle().getResourceMap().putAll(machBundle.getResourceMap());
                }
            });
        }
    }

    @Override
    public void emitEventToService(String eventName, long mPtr) {
        // Only the pointer is passed on; eventName is not forwarded to the service.
        mWorkerService.receiveEventFromClient(mPtr);
    }

    public MPInstance getInstance() {
        return mMachContext.getInstance();
    }
}
