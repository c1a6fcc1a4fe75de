/*
 * Client of a shared worker: unlike the dedicated client it owns no service but registers with
 * WorkerRegistry under its worker and service ids, and looks the service up by id each time it
 * sends an event.
 */
package com.sankuai.waimai.machpro.worker;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.instance.MPContext;

@Keep
public class MPSharedWorkerClient extends MPWorkerClient {
    static {
        PaladinFacade.recordId(2826934706935374448L);
    }

    public MPSharedWorkerClient(MPContext machContext, String mWorkerId, String mWorkerServiceId, long mPtr) {
        super(machContext, mWorkerId, mWorkerServiceId, mPtr);
        // Binds under mWorkerId and mWorkerServiceId; onDestroy must unbind with the same pair.
        WorkerRegistry.getInstance().bindClient(mWorkerId, this, mWorkerServiceId);
    }


    @Override
    public void emitEventToService(String eventName, long mPtr) {
        // The service is looked up by mWorkerServiceId; with no match the pointer is released here so the
        // value is not kept.
        MPBaseWorkerService service = WorkerRegistry.getInstance().getService(mWorkerServiceId);
        if (service != null) {
            service.receiveEventFromClient(mPtr);
        } else {
            MPJSContext.releaseValue(mPtr);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the bindClient call made in the constructor, using the same two ids.
        WorkerRegistry.getInstance().unbindClient(mWorkerId, mWorkerServiceId);
    }
}
