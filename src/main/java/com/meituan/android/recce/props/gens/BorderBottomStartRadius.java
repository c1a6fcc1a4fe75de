/*
 * Serves as the property handler for the bottom-start border radius. prop() builds a new instance,
 * and accept() reads one float from the binary reader and passes it, with the view, to the
 * visitor's matching method. Each method first checks the patch proxy and, if a hot patch is
 * installed, hands the call to it.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BorderBottomStartRadius implements Prop {
    public static final String LOWER_CASE_NAME = "borderBottomStartRadius";
    public static final String NAME = "border-bottom-start-radius";
    public static final int INDEX_ID = 70;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A hot patch, when installed, takes over the call.
        return PatchProxy.isSupport(args, (Object) null, redirect, 14745751) ? (Prop) PatchProxy.accessDispatch(args, (Object) null, redirect, 14745751) : new BorderBottomStartRadius();
    }

    static {
        // Runs once, when the class is first loaded.
        PaladinFacade.recordId(-2324547935982789157L);
    }

    @Override
    public void accept(View view, BinReader binReader, PropVisitor visitor) {
        Object[] args = new Object[]{view, binReader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // On the patch path this method neither reads from binReader nor calls the visitor.
        if (PatchProxy.isSupport(args, this, redirect, 7217326)) {
            PatchProxy.accessDispatch(args, this, redirect, 7217326);
        } else {
            visitor.visitBorderBottomStartRadius(view, binReader.getFloat());
        }
    }
}
