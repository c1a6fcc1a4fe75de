/*
 * Maps the accessibility-tap prop onto a visitor call: accept() passes the view to
 * visitOnAccessibilityTap. Creation through prop() and the accept() call both go through a
 * PatchProxy check before the plain code runs.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnAccessibilityTap implements Prop {
    public static final int INDEX_ID = 200;
    public static final String LOWER_CASE_NAME = "onAccessibilityTap";
    public static final String NAME = "on-accessibility-tap";
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        // Runs once, when the class is first initialized, before prop() or accept() can execute.
        PaladinFacade.recordId(1626730587620509440L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        // A supported dispatch supplies the returned Prop; otherwise a fresh instance is made each
        // time.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6139812)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6139812);
        }
        return new OnAccessibilityTap();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3286453)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3286453);
        } else {
            // Reader content is ignored.
            propVisitor.visitOnAccessibilityTap(view);
        }
    }
}
