/*
 * Delivers the on-touch-start prop to a PropVisitor by calling visitOnTouchStart with the view;
 * prop() is the way to get an instance. Ahead of the built-in logic, each method queries
 * PatchProxy with its arguments and returns through accessDispatch if a redirect is present.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnTouchStart implements Prop {
    /**
     * This is the lowest index of the four touch props; end, move and cancel follow at the next
     * three values.
     */
    public static final int INDEX_ID = 0x0000009a;
    public static final String NAME = "on-touch-start";
    public static final String LOWER_CASE_NAME = "onTouchStart";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8089851925936016631L);
    }

    public static Prop prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13079853)) {
            return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13079853);
        }
        return new OnTouchStart();
    }

    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] objArr = {view, reader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12909571)) {
            // A redirected accept returns nothing, so the dispatch replaces the visitor call
            // rather than adding to it.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12909571);
        } else {
            visitor.visitOnTouchStart(view);
        }
    }
}
