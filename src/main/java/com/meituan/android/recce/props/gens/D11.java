/*
 * Declares the d11 property without a payload: accept skips the reader and calls the visitor's
 * visitD11 with the view, and prop() creates a new D11. Both methods hand the call to PatchProxy
 * first when the static redirect reports support for it.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D11 implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-7930085998039564420L);
    }

    public static final String NAME = "d11";
    public static final String LOWER_CASE_NAME =
        "d11"
        ;
    /**
     * Index 102 is one above the 101 used by d10.
     */
    public static final int INDEX_ID = 102;

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13735428)) {
            return (Prop) PatchProxy.accessDispatch(args, null, redirect, 13735428);
        }
        return new D11();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] args = {view, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11850724)) {
            PatchProxy.accessDispatch(args, this, redirect, 11850724);
            // Returning here means the visitor is not called a second time after the dispatched
            // call.
            return;
        }
        visitor.visitD11(view);
    }
}
