/*
 * Prop for animation updates: accept() forwards the view to visitOnAnimationUpdate. The static
 * prop() factory and accept() each start with a PatchProxy check and use the dispatched call in
 * place of their own code when supported.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnAnimationUpdate implements Prop {
    public static final int INDEX_ID = 202;
    public static final String LOWER_CASE_NAME = "onAnimationUpdate";
    /**
     * Hyphenated counterpart of LOWER_CASE_NAME.
     */
    public static final String NAME = "on-animation-update";
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        PaladinFacade.recordId(-1601857361898870305L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        // A dispatched factory's result is cast to Prop and returned; otherwise a new stateless
        // instance is returned.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9357383)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9357383);
        }
        return new OnAnimationUpdate();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 250169)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 250169);
        } else {
            // binReader stays unread here.
            propVisitor.visitOnAnimationUpdate(view);
        }
    }
}
