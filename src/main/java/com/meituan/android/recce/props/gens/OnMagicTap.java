/*
 * Prop for the magic-tap action: accept() calls visitOnMagicTap with the view and ignores the
 * reader. prop() builds instances; both methods first ask PatchProxy whether to run a dispatched
 * call instead.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnMagicTap implements Prop {
    public static final int INDEX_ID = 198;
    public static final String LOWER_CASE_NAME = "onMagicTap";
    /**
     * Hyphenated spelling; LOWER_CASE_NAME above holds the camelCase one.
     */
    public static final String NAME = "on-magic-tap";
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        PaladinFacade.recordId(4305803876180788669L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        // When supported the dispatched Prop is returned; no instance is cached.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2462038)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2462038);
        }
        return new OnMagicTap();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        // The key here differs from the factory's, so the two checks are independent.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5605776)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5605776);
        } else {
            propVisitor.visitOnMagicTap(view);
        }
    }
}
