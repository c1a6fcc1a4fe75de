/*
 * Applies the on-visible-area-change prop by reading one string from the BinReader and passing it,
 * with the view, to visitOnVisibleAreaChange. prop() creates the instance. Both methods first
 * offer the call to PatchProxy and use accessDispatch instead when a redirect is supported.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnVisibleAreaChange implements Prop {
    public static final int INDEX_ID = 0x000000cf;
    public static final String NAME = "on-visible-area-change";
    public static final String LOWER_CASE_NAME = "onVisibleAreaChange";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4702870392377185895L);
    }

    public static Prop prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2480431)) {
            return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2480431);
        }
        return new OnVisibleAreaChange();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] objArr = {view, reader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15148125)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15148125);
        } else {
            // Of the props in this group, only this one reads from the reader, and getString is
            // evaluated before visitOnVisibleAreaChange is entered, since Java evaluates arguments
            // first.
            visitor.visitOnVisibleAreaChange(view, reader.getString());
        }
    }
}
