/*
 * Reads one boolean from a BinReader and reports it, with its view, to a PropVisitor. prop() makes
 * the handler. accept() reads the value at the reader's current position and calls
 * visitSelfAttributeBool. Both methods first ask PatchProxy whether it supports the call, and if
 * so they hand the whole call to accessDispatch.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfAttributeBool implements Prop {

    static {
        PaladinFacade.recordId(-4100992488240044137L);
    }

    public static final String NAME = "self-attribute-bool";
    public static final String LOWER_CASE_NAME = "selfAttributeBool";
    /**
     * Numeric key for this property; the number form uses 148.
     */
    public static final int INDEX_ID = 138;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfAttributeBool() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfAttributeBool.changeQuickRedirect;
        // When support is reported, the object from accessDispatch is returned in place of a new
        // instance.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 4549889) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 4549889) : new SelfAttributeBool();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfAttributeBool.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8854599)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8854599);
            return;
        }
        // Runs only when no dispatch happened, so the reader is read just here.
        propVisitor.visitSelfAttributeBool(view, binReader.getBool());
    }
}
