/*
 * Click prop: accepting it for a view calls the visitor's click hook with that view. Factory and
 * accept() share a pattern, checking PatchProxy with their own numeric key and running the
 * dispatched call when it reports support.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnClick implements Prop {
    public static final int INDEX_ID = 152;
    public static final String LOWER_CASE_NAME = "onClick";
    public static final String NAME = "on-click";
    
    /**
     * Null unless set from outside; PatchProxy reads it to decide whether to divert.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        PaladinFacade.recordId(947151208534607881L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 664455)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 664455);
        }
        return new OnClick();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2391744)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2391744);
        } else {
            // The reader is passed only into args; this path never reads it.
            propVisitor.visitOnClick(view);
        }
    }
}
