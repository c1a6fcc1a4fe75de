/*
 * Base class for worker clients: it stores the page's MPContext, the ids and the pointer to its
 * JS-side object, keeps a list of subscribed event names, and turns callbacks and events from a
 * service into calls on that JS object, posted to the JS engine's handler. Sending to a service is
 * left to subclasses.
 */
package com.sankuai.waimai.machpro.worker;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.machpro.bridge.JSContextBridge;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: worker客户端基类
 * {@link MPWorkerClient#invokeCallBackFromService(long)} 由MPDedicatedWorkerService调用
 */
@Keep
public class MPWorkerClient {
    static {
        PaladinFacade.recordId(6951313938535183568L);
    }

    public static final String WORKER_SERVICE_ID = "worker_service_id";
    public static final String CALLBACK_ID = "callback_id";
    public String mWorkerId;
    public String mWorkerServiceId;
    public MPContext mMachContext;
    public long mPtr;
    /**
     * Kept free of duplicates by subscribeEvent, so one remove in unsubscribeEvent clears a name.
     */
    public List<String> mSubscribedEvents = new LinkedList<>();

    public MPWorkerClient(MPContext machContext, String mWorkerId, String mWorkerServiceId, long mPtr) {
        this.mMachContext = machContext;
        this.mWorkerId = mWorkerId;
        this.mWorkerServiceId = mWorkerServiceId;
        this.mPtr = mPtr;
    }

    public void invokeCallBackFromService(final long callbackId) {
        // Nothing is posted when the context or its JS engine is gone.
        if (mMachContext == null || mMachContext.getJSEngine() == null) {
            return;
        }
        mMachContext.getJSEngine().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Invokes __invokeCallBack__ on this client's JS object with the callback id, then
                // releases the value behind that id.
                mMachContext.getJSContext().invokeFunction(mPtr,"__invokeCallBack__", callbackId);
                MPJSContext.releaseValue(callbackId);
            }
        });
    }

    public void receiveEventFromService(final String eventName, final long mPtr) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (mMachContext == null || mMachContext.getJSEngine() == null) {
            return;
        }
        mMachContext.getJSEngine().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The parameter mPtr shadows the field, so the client's own object is named
                // through MPWorkerClient.this and the event value is passed as payload.
                mMachContext.getJSContext().dispatchEvent(MPWorkerClient.this.mPtr, eventName, mPtr);
            }
        });
    }

    /**
     * No-op here; MPDedicatedWorkerClient and MPSharedWorkerClient override it.
     */
    public void emitEventToService(String eventName, long mPtr) {

    }

    public void subscribeEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (!mSubscribedEvents.contains(eventName)) {
            mSubscribedEvents.add(eventName);
        }
    }

    public void unsubscribeEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        mSubscribedEvents.remove(eventName);
    }

    public JSContextBridge getJSEngine() {
        return mMachContext.getJSEngine();
    }

    public boolean isSubscribed(String eventName) {
        return mSubscribedEvents.contains(eventName);
    }

    public void onDestroy() {
    }
}
