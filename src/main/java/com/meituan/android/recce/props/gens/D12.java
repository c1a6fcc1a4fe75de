/*
 * Declares the d12 property, which has no value to decode: accept calls only visitD12 on the
 * visitor with the view and leaves the reader alone, and prop() returns a new D12. Each method is
 * offered to PatchProxy through the static redirect before its own body runs.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D12 implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-2638412523709861735L);
    }

    public static final String NAME = "d12";
    /**
     * Same text as NAME, since there is no hyphen to camel-case as in border-top-width.
     */
    public static final String LOWER_CASE_NAME =
        "d12"
        ;
    public static final int INDEX_ID = 103;

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16434629)) {
            return (Prop) PatchProxy.accessDispatch(args, null, redirect, 16434629);
        }
        return new D12();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] args = {view, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9228084)) {
            PatchProxy.accessDispatch(args, this, redirect, 9228084);
            // Once dispatched, the return skips visitD12 so the visit does not happen twice.
            return;
        }
        visitor.visitD12(view);
    }
}
