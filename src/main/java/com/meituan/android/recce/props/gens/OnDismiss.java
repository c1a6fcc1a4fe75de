/*
 * Prop that, when applied, calls the visitor's dismiss hook with the view. prop() supplies
 * instances and accept() makes the visit; both let PatchProxy divert the call when it reports
 * support for their key.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnDismiss implements Prop {
    public static final int INDEX_ID = 165;
    public static final String LOWER_CASE_NAME = "onDismiss";
    public static final String NAME = "on-dismiss";
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        // Executed once at class initialization, ahead of any prop() or accept() call.
        PaladinFacade.recordId(-4144770730255805623L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        // Dispatched result wins; otherwise a new instance is built per call, since no instance is
        // cached.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6444132)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6444132);
        }
        return new OnDismiss();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13291873)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13291873);
        } else {
            propVisitor.visitOnDismiss(view);
        }
    }
}
