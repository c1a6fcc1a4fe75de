/*
 * Layout prop: accept() hands the view to the visitor's layout hook and reads nothing from the
 * binary reader. Both methods begin with a PatchProxy support check and run the dispatched call
 * instead when it passes.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnLayout implements Prop {
    /**
     * Compile-time constants, readable without creating an instance.
     */
    public static final int INDEX_ID = 180;
    public static final String LOWER_CASE_NAME = "onLayout";
    public static final String NAME = "on-layout";
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        PaladinFacade.recordId(4157139772636922050L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        // A supported dispatch returns its own Prop in place of a new one.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10013090)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10013090);
        }
        return new OnLayout();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        // Uses a different key from prop(), so each method can be diverted on its own.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 195069)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 195069);
        } else {
            propVisitor.visitOnLayout(view);
        }
    }
}
