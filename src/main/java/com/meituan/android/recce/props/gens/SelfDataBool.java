/*
 * Reads one boolean from a BinReader and reports it, with its view, through visitSelfDataBool.
 * prop() makes the handler. accept() reads at the reader's current position. Both methods first
 * ask PatchProxy whether it supports the call and, if so, return through accessDispatch instead of
 * running their own body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfDataBool implements Prop {

    static {
        PaladinFacade.recordId(-6330647450753807108L);
    }

    public static final String NAME = "self-data-bool";
    public static final String LOWER_CASE_NAME = "selfDataBool";
    /**
     * Numeric key; the number form of this property uses 147.
     */
    public static final int INDEX_ID = 137;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfDataBool() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfDataBool.changeQuickRedirect;
        // Returns accessDispatch's result when supported, otherwise a new instance.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 13204533) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 13204533) : new SelfDataBool();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfDataBool.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4805795)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4805795);
            // Nothing is read from the reader on this path.
            return;
        }
        // The bool is read and forwarded only when no dispatch took place.
        propVisitor.visitSelfDataBool(view, binReader.getBool());
    }
}
