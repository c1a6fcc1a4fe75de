/*
 * Defines a payload-free prop: prop() builds instances and accept() hands only the view to the
 * visitor's D15 callback, each first giving a Robust patch the chance to take over.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D15 implements Prop {

    /**
     * NAME and LOWER_CASE_NAME hold the same, already lowercase string.
     */
    public static final String NAME = "d15";

    public static final String LOWER_CASE_NAME = "d15";

    public static final int INDEX_ID = 106;

    /**
     * Public and non-final so it can be assigned from outside; both methods copy it into a local
     * so the check and the dispatch use one reference.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is initialized, before any prop() or accept() call.
        PaladinFacade.recordId(-9034897331989944750L);
    }

    public static Prop prop() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = D15.changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 3431242)) {
            // Static method, so null is passed as the receiver.
            return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 3431242);
        }
        return new D15();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] os = {view, reader, visitor};
        ChangeQuickRedirect changeQuickRedirect = D15.changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10120327)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10120327);
            return;
        }
        // Nothing is read from reader here; the view alone goes to the visitor.
        visitor.visitD15(view);
    }
}
