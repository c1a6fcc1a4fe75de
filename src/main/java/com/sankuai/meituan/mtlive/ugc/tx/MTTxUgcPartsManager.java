/*
 * Adapts the Tencent UGC parts manager to the shared UgcPartsManager interface by wrapping the SDK
 * object and forwarding each call to it.
 */
package com.sankuai.meituan.mtlive.ugc.tx;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mtlive.ugc.library.interfaces.UgcPartsManager;
import com.tencent.ugc.TXUGCPartsManager;

/**
 * 片段管理
 */
public class MTTxUgcPartsManager implements UgcPartsManager {

    static {
        PaladinFacade.recordId(7834935429274636539L);
    }

    /**
     * SDK object every call is forwarded to; it is set only in the constructor, so a null argument
     * there makes deleteAllParts throw NullPointerException.
     */
    public TXUGCPartsManager partsManager;

    public MTTxUgcPartsManager(TXUGCPartsManager partsManager) {
        this.partsManager = partsManager;
    }

    /**
     * 删除所有的视频片段。
     */
    @Override
    public void deleteAllParts() {
        partsManager.deleteAllParts();
    }
}
