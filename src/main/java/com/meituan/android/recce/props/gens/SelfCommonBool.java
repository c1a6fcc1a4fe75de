/*
 * Reads one boolean from a BinReader and gives it, with the view, to visitSelfCommonBool. prop()
 * creates the handler. accept() reads at the reader's current position. Each method asks
 * PatchProxy first, and when it reports support, the call goes to accessDispatch and the local
 * code does not run.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfCommonBool implements Prop {

    static {
        PaladinFacade.recordId(9168372153554914975L);
    }

    public static final String NAME = "self-common-bool";
    public static final String LOWER_CASE_NAME = "selfCommonBool";
    /**
     * Numeric key; the number variant of this property uses 143.
     */
    public static final int INDEX_ID = 133;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfCommonBool() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfCommonBool.changeQuickRedirect;
        // Returns the dispatched object when supported, otherwise a new instance.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 3266053) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 3266053) : new SelfCommonBool();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfCommonBool.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12827856)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12827856);
            // Returning here leaves the reader untouched by this method.
            return;
        }
        // getBool pulls the value from the reader just before the visitor call.
        propVisitor.visitSelfCommonBool(view, binReader.getBool());
    }
}
