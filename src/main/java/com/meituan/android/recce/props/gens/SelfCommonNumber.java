/*
 * Reads one float from a BinReader and reports it, with its view, through visitSelfCommonNumber.
 * prop() supplies the handler. accept() reads at the reader's current position. Both methods check
 * PatchProxy with their own key and defer completely to accessDispatch when support is reported.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfCommonNumber implements Prop {

    static {
        PaladinFacade.recordId(-2092047109505539719L);
    }

    public static final String NAME = "self-common-number";
    public static final String LOWER_CASE_NAME = "selfCommonNumber";
    /**
     * Numeric key; the bool form of this property uses 133.
     */
    public static final int INDEX_ID = 143;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfCommonNumber() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfCommonNumber.changeQuickRedirect;
        // A supported dispatch returns accessDispatch's result rather than a new instance.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 15518108) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 15518108) : new SelfCommonNumber();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfCommonNumber.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1529919)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1529919);
            // The early return skips the read, so the dispatch target decides how the reader is
            // used.
            return;
        }
        // The value is decoded as a float for the number hook.
        propVisitor.visitSelfCommonNumber(view, binReader.getFloat());
    }
}
