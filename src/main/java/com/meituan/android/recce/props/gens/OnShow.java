/*
 * Turns the on-show prop into a call on a PropVisitor: accept passes only the view to visitOnShow,
 * and prop() builds the instance that does so. Both entry points check PatchProxy first and defer
 * to accessDispatch when it reports a redirect.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnShow implements Prop {
    public static final int INDEX_ID = 0x000000a4;
    public static final String NAME = "on-show";
    public static final String LOWER_CASE_NAME = "onShow";
    /**
     * Each method reads this once into a local, then hands that local to both isSupport and
     * accessDispatch so the two calls see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4504071571566566331L);
    }

    public static Prop prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7418671)) {
            return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7418671);
        }
        // Fresh object per call; the class has no instance fields, so any two instances behave the
        // same.
        return new OnShow();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] objArr = {view, reader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13398321)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13398321);
        } else {
            visitor.visitOnShow(view);
        }
    }
}
