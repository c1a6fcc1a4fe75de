/*
 * Prop whose accept() hands the target view to the visitor's accessibility-escape callback and
 * nothing else. The static prop() factory and accept() each check PatchProxy first and run a
 * dispatched body when it reports support.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnAccessibilityEscape implements Prop {
    public static final int INDEX_ID = 199;
    /**
     * NAME and LOWER_CASE_NAME spell the same identifier in hyphenated and camelCase form.
     */
    public static final String LOWER_CASE_NAME = "onAccessibilityEscape";
    public static final String NAME = "on-accessibility-escape";
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    static {
        PaladinFacade.recordId(-2939325212579534240L);
    }
    
    public static Prop prop() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7581680)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7581680);
        }
        return new OnAccessibilityEscape();
    }
    
    @Override // com.meituan.android.recce.props.Prop
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
        Object[] args = {view, binReader, propVisitor};
        // isSupport and accessDispatch get the same argument array and numeric key, so a
        // dispatched body sees view, reader and visitor in that order.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8594210)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8594210);
        } else {
            propVisitor.visitOnAccessibilityEscape(view);
        }
    }
}
