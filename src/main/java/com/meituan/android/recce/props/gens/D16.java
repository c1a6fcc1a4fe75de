/*
 * Payload-free prop whose factory and accept() may each be taken over by a Robust patch; otherwise
 * accept() just reports the view to the visitor's D16 callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D16 implements Prop {

    public static final String NAME = "d16";

    /**
     * Identical to NAME, since the name has no uppercase letters.
     */
    public static final String LOWER_CASE_NAME = "d16";

    public static final int INDEX_ID = 107;

    /**
     * Read afresh on every call, so assigning it takes effect for later prop() and accept() calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8280587026649396831L);
    }

    public static Prop prop() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = D16.changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2359390)) {
            // When a patch claims this factory, its result is returned and no D16 is built.
            return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2359390);
        }
        return new D16();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] os = {view, reader, visitor};
        ChangeQuickRedirect changeQuickRedirect = D16.changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1262526)) {
            // The patch receives this and the three arguments in order; returning right after
            // skips the visitor call.
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1262526);
            return;
        }
        // reader is left unused, as the prop carries no value.
        visitor.visitD16(view);
    }
}
