/*
 * Declares the d1 property, which carries no payload: accept leaves the reader untouched and only
 * calls the visitor's visitD1 with the view, and prop() returns a new D1 on each call. Both
 * methods are routed to PatchProxy first whenever the static redirect supports them.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D1 implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(6988859548312208396L);
    }

    public static final String NAME = "d1";
    public static final String LOWER_CASE_NAME =
        "d1"
        ;
    /**
     * Index 92 stands apart from d10 to d14, which use 101 through 105.
     */
    public static final int INDEX_ID = 92;

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13886341)) {
            return (Prop) PatchProxy.accessDispatch(args, null, redirect, 13886341);
        }
        return new D1();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] args = {view, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12187582)) {
            PatchProxy.accessDispatch(args, this, redirect, 12187582);
            return;
        }
        // Nothing is read from the reader here, so this method takes no bytes from it.
        visitor.visitD1(view);
    }
}
