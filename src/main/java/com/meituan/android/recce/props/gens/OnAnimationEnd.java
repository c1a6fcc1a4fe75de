/*
 * Prop that reacts to being applied by calling the visitor's animation-end hook with the view.
 * prop() creates instances and accept() performs the visit, each behind a PatchProxy check that
 * can route the call elsewhere.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnAnimationEnd implements Prop {
    public static final int INDEX_ID = 203;
    public static final String LOWER_CASE_NAME = "onAnimationEnd";
    public static final String NAME = "on-animation-end";
    
    /**
     * Static and shared by all instances, so one assignment affects every prop() and accept() call
     * of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        PaladinFacade.recordId(-9030979407016437829L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4020681)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4020681);
        }
        return new OnAnimationEnd();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13896410)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13896410);
        } else {
            // No value is taken from binReader; the visitor receives only the view.
            propVisitor.visitOnAnimationEnd(view);
        }
    }
}
