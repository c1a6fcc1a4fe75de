/*
 * An MPContext for worker code, built by passing null to the parent constructor, that holds the
 * MPBaseWorkerService it is tied to so callers of getWorkerService can reach it.
 */
package com.sankuai.waimai.machpro.worker;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * Description: 通过持有MPBaseWorkerService实现Context和Service的绑定
 */
@Keep
public class MPWorkerContext extends MPContext {
    static {
        PaladinFacade.recordId(-8539637227829364624L);
    }

    public MPBaseWorkerService mWorkerService;

    public MPWorkerContext(MPBaseWorkerService service) {
        super(null);
        mWorkerService = service;
    }


    public MPBaseWorkerService getWorkerService() {
        return mWorkerService;
    }

}
