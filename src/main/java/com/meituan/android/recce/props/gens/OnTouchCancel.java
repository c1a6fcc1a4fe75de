/*
 * Binds the on-touch-cancel prop to visitOnTouchCancel on a PropVisitor, passing the view and
 * nothing decoded from the binary reader. prop() is the factory for instances, and both it and
 * accept give PatchProxy the first chance to handle the call, returning its dispatch result where
 * one exists.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnTouchCancel implements Prop {
    public static final int INDEX_ID = 0x0000009d;
    public static final String NAME = "on-touch-cancel";
    public static final String LOWER_CASE_NAME = "onTouchCancel";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6723611924058751751L);
    }

    public static Prop prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport is true, the redirect's result, cast to Prop, is returned and no new
        // object is built.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4265072)) {
            return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4265072);
        }
        return new OnTouchCancel();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] objArr = {view, reader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10252444)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10252444);
        } else {
            // The reader argument goes unused on this path.
            visitor.visitOnTouchCancel(view);
        }
    }
}
