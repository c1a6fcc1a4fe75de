/*
 * Handles the endFillColor attribute: accept reads the value as an int from the binary reader and
 * passes it with the view to the visitor's visitEndFillColor, while prop() supplies instances.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Visiting for attribute @endFillColor

public class EndFillColor implements Property {

    public static final String NAME = "end-fill-color";

    public static final String LOWER_CASE_NAME = "endFillColor";

    /**
     * Numeric id of this attribute, paired with the hyphenated NAME and camel-case LOWER_CASE_NAME
     * above.
     */
    public static final int INDEX_ID = 1021;

    // Robust hot-patch redirect; calls are forwarded to it when a patch is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6254127533189926928L);
    }

    public static Property prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8515939)) {
            return (Property) PatchProxy.accessDispatch(args, null, redirect, 8515939);
        }
        // Each unpatched call yields a fresh object.
        return new EndFillColor();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        Object[] args = {v, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9543636)) {
            PatchProxy.accessDispatch(args, this, redirect, 9543636);
            return;
        }
        // The color arrives as a plain int; this method does no conversion or range check before
        // handing it on.
        visitor.visitEndFillColor(v, reader.getInt());
    }
}
