/*
 * Declares the d10 property, which carries no payload: accept ignores the reader and only calls
 * visitD10 on the visitor with the view, and prop() makes a fresh D10. Each method first asks
 * PatchProxy, through the shared static redirect, whether to dispatch the call instead.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D10 implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(4865492101381641129L);
    }

    public static final String NAME = "d10";
    public static final String LOWER_CASE_NAME =
        "d10"
        ;
    public static final int INDEX_ID = 101;

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10170245)) {
            return (Prop) PatchProxy.accessDispatch(args, null, redirect, 10170245);
        }
        // A new instance is built on every call; nothing is cached or shared.
        return new D10();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] args = {view, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When supported, the dispatched call replaces the body, and the return keeps visitD10
        // from also running.
        if (PatchProxy.isSupport(args, this, redirect, 16627292)) {
            PatchProxy.accessDispatch(args, this, redirect, 16627292);
            return;
        }
        visitor.visitD10(view);
    }
}
