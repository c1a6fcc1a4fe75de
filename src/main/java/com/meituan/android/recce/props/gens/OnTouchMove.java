/*
 * Routes the on-touch-move prop to visitOnTouchMove on a PropVisitor, with the view as the only
 * argument passed on. prop() supplies instances, and before doing their own work both methods let
 * PatchProxy take over the call when isSupport matches.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnTouchMove implements Prop {
    public static final int INDEX_ID = 0x0000009c;
    public static final String NAME = "on-touch-move";
    public static final String LOWER_CASE_NAME = "onTouchMove";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2564934854396996644L);
    }

    public static Prop prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This is a static method, so null is passed as the receiver to both PatchProxy calls.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7031405)) {
            return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7031405);
        }
        return new OnTouchMove();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] objArr = {view, reader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4826712)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4826712);
        } else {
            // Only the view is forwarded; nothing is read from the reader, so its position is left
            // as it was.
            visitor.visitOnTouchMove(view);
        }
    }
}
