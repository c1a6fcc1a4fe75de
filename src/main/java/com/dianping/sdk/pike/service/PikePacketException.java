/*
 * Exception that carries the PikeRequest it concerns, so code that catches it can read the failed
 * request from the public packet field.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.packet.PikeRequest;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PikePacketException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PikeRequest packet;

    static {
        PaladinFacade.recordId(4520166023355157844L);
    }

    public PikePacketException(PikeRequest pikeRequest) {
        Object[] objArr = {pikeRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this constructor, the call goes to accessDispatch and returns
        // early, so the assignment below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15234986)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15234986);
            return;
        }
        this.packet = pikeRequest;
    }
}
