/*
 * Hooks the on-request-close prop into a PropVisitor: prop() hands out an instance, and accept
 * reports the view through visitOnRequestClose. Each method first asks PatchProxy whether a
 * redirect applies to its arguments, and if one does, accessDispatch runs in its place.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnRequestClose implements Prop {
    /**
     * The same prop is named three ways: this numeric index, a kebab-case NAME and a camel-case
     * LOWER_CASE_NAME.
     */
    public static final int INDEX_ID = 0x000000a3;
    public static final String NAME = "on-request-close";
    public static final String LOWER_CASE_NAME = "onRequestClose";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3646294549707559049L);
    }

    public static Prop prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2880340)) {
            return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2880340);
        }
        return new OnRequestClose();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] objArr = {view, reader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13063283)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13063283);
        } else {
            // No value is taken from the reader; only the view reaches the visitor.
            visitor.visitOnRequestClose(view);
        }
    }
}
