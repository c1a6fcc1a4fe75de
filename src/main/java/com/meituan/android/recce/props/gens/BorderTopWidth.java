/*
 * Binds the border-top-width property to a view: accept reads one float from the binary reader and
 * hands it, with the view, to the visitor's visitBorderTopWidth, while prop() returns a new
 * instance on every call. Both methods first offer the call to PatchProxy through the shared
 * static redirect and run their own body only when it is not supported.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BorderTopWidth implements Prop {
    /**
     * Static redirect read by both methods; when PatchProxy does not support the call, their own
     * bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-6323409514720998259L);
    }

    public static final String NAME = "border-top-width";
    public static final String LOWER_CASE_NAME = "borderTopWidth";
    public static final int INDEX_ID = 181;

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9244307)) {
            return (Prop) PatchProxy.accessDispatch(args, null, redirect, 9244307);
        }
        return new BorderTopWidth();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] args = {view, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14318363)) {
            PatchProxy.accessDispatch(args, this, redirect, 14318363);
            // The early return stops the float read and visit below from running after the
            // dispatched call.
            return;
        }
        // Only this property reads a value from the reader; the d-numbered properties here pass
        // the view alone.
        float value = reader.getFloat();
        visitor.visitBorderTopWidth(view, value);
    }
}
