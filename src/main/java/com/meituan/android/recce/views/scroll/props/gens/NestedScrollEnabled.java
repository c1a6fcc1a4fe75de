/*
 * Handles the nestedScrollEnabled attribute: prop() supplies an instance, and accept reads one
 * boolean from the binary reader and passes it with the target view to the visitor's
 * visitNestedScrollEnabled.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Visiting for attribute @nestedScrollEnabled

public class NestedScrollEnabled implements Property {

    public static final String NAME = "nested-scroll-enabled";

    public static final String LOWER_CASE_NAME = "nestedScrollEnabled";

    /**
     * Numeric id of this attribute, kept with its two string names.
     */
    public static final int INDEX_ID = 1022;

    // Robust hot-patch redirect; calls are forwarded to it when a patch is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5059456005439057860L);
    }

    public static Property prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15076234)) {
            // A patch that claims this call returns its own Property in place of a new instance.
            return (Property) PatchProxy.accessDispatch(args, null, redirect, 15076234);
        }
        return new NestedScrollEnabled();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        Object[] args = {v, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6004918)) {
            PatchProxy.accessDispatch(args, this, redirect, 6004918);
            return;
        }
        // Reached only when no patch took the call, so the boolean is read at most once per
        // accept.
        visitor.visitNestedScrollEnabled(v, reader.getBool());
    }
}
