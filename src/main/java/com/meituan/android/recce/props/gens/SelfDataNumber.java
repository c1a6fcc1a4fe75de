/*
 * Reads one float from a BinReader and passes it, with the view, to visitSelfDataNumber. prop()
 * builds the handler. accept() reads the value at the reader's current position. Each method
 * consults PatchProxy first and defers to accessDispatch when it reports support, so the local
 * logic runs only otherwise.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfDataNumber implements Prop {

    static {
        PaladinFacade.recordId(5149226637414192582L);
    }

    public static final String NAME = "self-data-number";
    public static final String LOWER_CASE_NAME = "selfDataNumber";
    /**
     * Numeric key; the bool variant of this property uses 137.
     */
    public static final int INDEX_ID = 147;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelfDataNumber() {
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SelfDataNumber.changeQuickRedirect;
        // On supported dispatch, the returned Prop comes from accessDispatch.
        return PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 1632990) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 1632990) : new SelfDataNumber();
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        ChangeQuickRedirect changeQuickRedirect = SelfDataNumber.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16130021)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16130021);
            // Returns without reading, so the reader is left as it was.
            return;
        }
        // The value is decoded as a float for the number hook.
        propVisitor.visitSelfDataNumber(view, binReader.getFloat());
    }
}
