/*
 * Handles the onScroll event attribute: accept notifies the visitor through visitOnScroll with
 * just the target view, and prop() supplies the instance; the binary reader passed to accept is
 * left unread.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Visiting for attribute @onScroll

public class OnScroll implements Property {

    public static final String NAME = "on-scroll";

    public static final String LOWER_CASE_NAME = "onScroll";

    /**
     * Numeric id of this attribute, kept with its two string names.
     */
    public static final int INDEX_ID = 1026;

    // Robust hot-patch redirect; calls are forwarded to it when a patch is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class initialisation.
        PaladinFacade.recordId(-65194208343008515L);
    }

    public static Property prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A patch for this method returns its own Property and skips the constructor below.
        if (PatchProxy.isSupport(args, null, redirect, 13869893)) {
            return (Property) PatchProxy.accessDispatch(args, null, redirect, 13869893);
        }
        return new OnScroll();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        Object[] args = {v, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If this redirect takes the call, visitOnScroll is not reached.
        if (PatchProxy.isSupport(args, this, redirect, 8203638)) {
            PatchProxy.accessDispatch(args, this, redirect, 8203638);
            return;
        }
        visitor.visitOnScroll(v);
    }
}
