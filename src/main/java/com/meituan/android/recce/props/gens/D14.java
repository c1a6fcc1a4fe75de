/*
 * Declares the d14 property, which carries no payload: accept calls only visitD14 with the view
 * and reads nothing, and prop() returns a fresh D14. Each method first lets PatchProxy take the
 * call when the static redirect supports it.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D14 implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(3150372045550057053L);
    }

    public static final String NAME = "d14";
    public static final String LOWER_CASE_NAME =
        "d14"
        ;
    /**
     * Index 105 is the highest of the d-numbered indices here, one above d13's 104.
     */
    public static final int INDEX_ID = 105;

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6983562)) {
            return (Prop) PatchProxy.accessDispatch(args, null, redirect, 6983562);
        }
        return new D14();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] args = {view, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3276949)) {
            PatchProxy.accessDispatch(args, this, redirect, 3276949);
            // The return after dispatch keeps visitD14 below from also running.
            return;
        }
        visitor.visitD14(view);
    }
}
