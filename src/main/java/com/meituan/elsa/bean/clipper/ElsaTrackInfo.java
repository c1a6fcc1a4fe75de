/*
 * Holds an identifier, an order value and a type code for one track, all set by the constructor.
 */
package com.meituan.elsa.bean.clipper;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ElsaTrackInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String trackId;
    public int trackOrder;
    public int trackType;

    static {
        PaladinFacade.recordId(-113350152594921231L);
    }

    /**
     * Stores the order argument as trackOrder. When PatchProxy dispatches the call, these
     * assignments are skipped.
     */
    public ElsaTrackInfo(String trackId2, int order, int trackType2) {
        Object[] objArr = {trackId2, Integer.valueOf(order), Integer.valueOf(trackType2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15000306)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15000306);
            return;
        }
        this.trackId = trackId2;
        this.trackOrder = order;
        this.trackType = trackType2;
    }
}
