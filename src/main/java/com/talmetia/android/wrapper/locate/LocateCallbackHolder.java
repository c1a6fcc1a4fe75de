/*
 * Holds one process-wide location listener and a type token for MtLocation, both in static fields.
 * LocationInitAdapter.init fills the listener through setListener as its last step, and typeToken
 * is built once when the class loads.
 */
package com.talmetia.android.wrapper.locate;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateCallbackHolder {
    public static Callback2 listener;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final TypeToken2<MtLocation> typeToken;

    static {
        PaladinFacade.recordId(-3788729663172221356L);
        // The anonymous subclass keeps the MtLocation type argument in its class signature.
        typeToken = new TypeToken2<MtLocation>() {
        };
    }

    public static void setListener(Callback2 listener) {
        Object[] os = {listener};
        ChangeQuickRedirect changeQuickRedirect = LocateCallbackHolder.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call goes to accessDispatch
        // and the body below is skipped.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 3409366)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 3409366);
            return;
        }
        // A null argument is ignored, so a listener already installed is not cleared here.
        if (listener == null) {
            return;
        }
        LocateCallbackHolder.listener = listener;
    }

    public interface Callback2 {

    }

}
