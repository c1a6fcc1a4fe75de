/*
 * Reads one float from a BinReader and passes it, with the view, to visitSelfAttributeNumber.
 * prop() builds the handler. accept() takes the value from the reader's current position. Each
 * method first asks PatchProxy whether it supports the call, and if so returns through
 * accessDispatch, so the local body is skipped.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfAttributeNumber implements Prop {

    static {
        PaladinFacade.recordId(5337142239018817107L);
    }

    public static final String NAME = "self-attribute-number";
    public static final String LOWER_CASE_NAME = "selfAttributeNumber";
    /**
     * Numeric key; the bool form of this property uses 138.
     */
    public static final int INDEX_ID = 148;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfAttributeNumber() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfAttributeNumber.changeQuickRedirect;
        // A supported dispatch makes the factory return accessDispatch's result instead of a new
        // object.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 16144446) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 16144446) : new SelfAttributeNumber();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfAttributeNumber.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2651450)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2651450);
            return;
        }
        // The value is read as a float, not a bool, so the reader's layout for this key must hold
        // a float.
        propVisitor.visitSelfAttributeNumber(view, binReader.getFloat());
    }
}
