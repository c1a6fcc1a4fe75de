/*
 * Reads one boolean from a BinReader and passes it, with the view, to visitSelfCustomBool. prop()
 * creates the handler. accept() reads the value at the reader's current position. Before either
 * runs its own logic, PatchProxy is asked whether it supports the call, and if so accessDispatch
 * handles it instead.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfCustomBool implements Prop {

    static {
        PaladinFacade.recordId(-8343732756049869778L);
    }

    public static final String NAME = "self-custom-bool";
    public static final String LOWER_CASE_NAME = "selfCustomBool";
    /**
     * Numeric key; the number counterpart uses 144.
     */
    public static final int INDEX_ID = 134;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfCustomBool() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfCustomBool.changeQuickRedirect;
        // When dispatch is supported, its result is returned instead of a new object.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 8115350) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 8115350) : new SelfCustomBool();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfCustomBool.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12514595)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12514595);
            // When dispatch is supported, nothing is read from the reader here.
            return;
        }
        // The bool is consumed from the reader and sent to the visitor.
        propVisitor.visitSelfCustomBool(view, binReader.getBool());
    }
}
