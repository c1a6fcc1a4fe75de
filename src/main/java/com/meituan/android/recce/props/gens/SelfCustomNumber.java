/*
 * Reads one float from a BinReader and hands it, with its view, to visitSelfCustomNumber. prop()
 * yields the handler. accept() reads at the reader's current position. Each method checks
 * PatchProxy first, and on reported support it returns via accessDispatch without running the
 * local code.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfCustomNumber implements Prop {

    static {
        PaladinFacade.recordId(-2073065024731033898L);
    }

    public static final String NAME = "self-custom-number";
    public static final String LOWER_CASE_NAME = "selfCustomNumber";
    /**
     * Numeric key; the bool variant of this property uses 134.
     */
    public static final int INDEX_ID = 144;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfCustomNumber() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfCustomNumber.changeQuickRedirect;
        // With support reported, the factory yields accessDispatch's result, not a new
        // SelfCustomNumber.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 9801813) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 9801813) : new SelfCustomNumber();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfCustomNumber.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10230225)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10230225);
            // Skips the read entirely when the dispatch path handled the call.
            return;
        }
        // The float is read right before the visitor call.
        propVisitor.visitSelfCustomNumber(view, binReader.getFloat());
    }
}
