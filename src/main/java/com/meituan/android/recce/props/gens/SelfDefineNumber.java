/*
 * Reads one float from a BinReader and reports it, with the view, to visitSelfDefineNumber. prop()
 * supplies the handler. accept() reads the value at the reader's current position. Each method
 * first asks PatchProxy whether it supports the call and, if so, returns through accessDispatch
 * without running its own logic.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfDefineNumber implements Prop {

    static {
        PaladinFacade.recordId(-1089211913844857230L);
    }

    public static final String NAME = "self-define-number";
    public static final String LOWER_CASE_NAME = "selfDefineNumber";
    /**
     * Numeric key; the bool form of this property uses 135.
     */
    public static final int INDEX_ID = 145;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfDefineNumber() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfDefineNumber.changeQuickRedirect;
        // With supported dispatch, accessDispatch's result is returned instead of a new object.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 16486337) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 16486337) : new SelfDefineNumber();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfDefineNumber.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 493560)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 493560);
            // The reader is not read on this early-return path.
            return;
        }
        // The float is read right before the visitor call.
        propVisitor.visitSelfDefineNumber(view, binReader.getFloat());
    }
}
