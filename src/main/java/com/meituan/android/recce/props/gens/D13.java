/*
 * Declares the d13 property with no payload: accept passes the view alone to the visitor's
 * visitD13, ignoring the reader, and prop() builds a new D13. Both methods check PatchProxy
 * through the shared static redirect first and return its result when the call is supported.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D13 implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(6527590392987643972L);
    }

    public static final String NAME = "d13";
    public static final String LOWER_CASE_NAME =
        "d13"
        ;
    /**
     * Index 104 falls between d12's 103 and d14's 105.
     */
    public static final int INDEX_ID = 104;

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9260364)) {
            return (Prop) PatchProxy.accessDispatch(args, null, redirect, 9260364);
        }
        return new D13();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        // Packs all three arguments in declared order for the PatchProxy check and dispatch.
        Object[] args = {view, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9352550)) {
            PatchProxy.accessDispatch(args, this, redirect, 9352550);
            return;
        }
        visitor.visitD13(view);
    }
}
