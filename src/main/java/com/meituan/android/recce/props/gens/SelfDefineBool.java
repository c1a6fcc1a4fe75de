/*
 * Reads one boolean from a BinReader and gives it, with its view, to visitSelfDefineBool. prop()
 * creates the handler. accept() reads at the reader's current position. Both methods first check
 * PatchProxy, and when it reports support the call is handed wholly to accessDispatch and the
 * local code is skipped.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfDefineBool implements Prop {

    static {
        PaladinFacade.recordId(-6130256654299206991L);
    }

    public static final String NAME = "self-define-bool";
    public static final String LOWER_CASE_NAME = "selfDefineBool";
    /**
     * Numeric key; the number counterpart uses 145.
     */
    public static final int INDEX_ID = 135;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfDefineBool() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfDefineBool.changeQuickRedirect;
        // Yields the dispatched object when supported, else a new SelfDefineBool.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 12024834) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 12024834) : new SelfDefineBool();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfDefineBool.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11128400)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11128400);
            // Exits before reading, leaving the reader to the dispatch target.
            return;
        }
        // The bool is read from the reader and sent to the visitor.
        propVisitor.visitSelfDefineBool(view, binReader.getBool());
    }
}
