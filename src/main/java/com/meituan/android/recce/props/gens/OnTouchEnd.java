/*
 * Carries the on-touch-end prop to a PropVisitor: accept forwards the view to visitOnTouchEnd, and
 * the static prop() creates the instance. A PatchProxy check heads both methods, and a matching
 * redirect replaces the method body entirely.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnTouchEnd implements Prop {
    /**
     * This index sits one above OnTouchStart's and one below OnTouchMove's, so the touch props run
     * start, end, move, cancel in consecutive values.
     */
    public static final int INDEX_ID = 0x0000009b;
    public static final String NAME = "on-touch-end";
    public static final String LOWER_CASE_NAME = "onTouchEnd";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6346398502166826442L);
    }

    public static Prop prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6330778)) {
            return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6330778);
        }
        return new OnTouchEnd();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] objArr = {view, reader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The argument array mirrors accept's parameters in order, so a redirect receives view,
        // reader and visitor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8331668)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8331668);
        } else {
            visitor.visitOnTouchEnd(view);
        }
    }
}
