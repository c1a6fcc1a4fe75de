/*
 * Handles the "html" property: accept reads a string value from the binary reader and forwards it,
 * with the target view, to the visitor's html method. prop() returns a new instance unless the
 * changeQuickRedirect hook claims the call, and accept gives the same hook the first chance at
 * each call.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// @prop(type: String, name: "html")
public class Html implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String NAME = "html";
    /**
     * Identical to NAME, since "html" has no hyphen to drop.
     */
    public final static String LOWER_CASE_NAME = "html";
    public static final int INDEX_ID = 204;

    static {
        PaladinFacade.recordId(-1702265686682967701L);
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Static factory, so null is passed where accept passes this.
        if (PatchProxy.isSupport(args, null, redirect, 327245)) {
            return (Prop)PatchProxy.accessDispatch(args, null, redirect, 327245);
        } else {
            return new Html();
        }
    }

    @Override
    public void accept(View target, BinReader reader, PropVisitor visitor) {
        Object[] args = new Object[]{target, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10927525)) {
            PatchProxy.accessDispatch(args, this, redirect, 10927525);
        } else {
            String value = reader.getString();
            visitor.visitHtml(target, value);
        }
    }
}
