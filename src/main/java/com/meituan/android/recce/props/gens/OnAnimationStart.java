/*
 * Applies the animation-start prop by calling the visitor's matching hook with the view only. Both
 * the factory and accept() consult PatchProxy first; when it reports support, the dispatched call
 * replaces the body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnAnimationStart implements Prop {
    public static final int INDEX_ID = 201;
    public static final String LOWER_CASE_NAME = "onAnimationStart";
    public static final String NAME = "on-animation-start";
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        PaladinFacade.recordId(-7062372205948451751L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        // Without a supported dispatch this falls through and allocates a new object; instances
        // carry no state.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3878455)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3878455);
        }
        return new OnAnimationStart();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        // The args array is built before the check so the same three values reach a dispatched
        // body.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3079508)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3079508);
        } else {
            propVisitor.visitOnAnimationStart(view);
        }
    }
}
