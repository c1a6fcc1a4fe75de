/*
 * Prop that, when accepted for a view, forwards that view alone to the visitor's
 * accessibility-action callback. Both prop() and accept() first ask PatchProxy whether a
 * replacement body should run instead.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnAccessibilityAction implements Prop {
    public static final int INDEX_ID = 206;
    public static final String LOWER_CASE_NAME = "onAccessibilityAction";
    public static final String NAME = "on-accessibility-action";
    
    /**
     * Not assigned here; both methods pass it to PatchProxy to decide whether to divert the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        PaladinFacade.recordId(-8784949974344485840L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        // If diverted, the dispatched result is returned; otherwise each call builds a new
        // instance.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15123726)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15123726);
        }
        return new OnAccessibilityAction();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1195649)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1195649);
        } else {
            // binReader is not read on this path.
            propVisitor.visitOnAccessibilityAction(view);
        }
    }
}
