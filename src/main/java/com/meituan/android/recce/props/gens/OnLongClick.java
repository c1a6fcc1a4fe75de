/*
 * Long-click prop that, on accept(), calls the visitor's long-click hook with the view. The
 * factory and accept() each check PatchProxy first and return through the dispatched call when it
 * reports support.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnLongClick implements Prop {
    public static final int INDEX_ID = 153;
    public static final String LOWER_CASE_NAME = "onLongClick";
    public static final String NAME = "on-long-click";
    
    /**
     * Shared static state for both checks; it starts null because nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        PaladinFacade.recordId(-306510421855163069L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        // Otherwise a fresh instance is returned each time.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14062)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14062);
        }
        return new OnLongClick();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13900405)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13900405);
        } else {
            // Only the view is forwarded; binReader appears just in args.
            propVisitor.visitOnLongClick(view);
        }
    }
}
