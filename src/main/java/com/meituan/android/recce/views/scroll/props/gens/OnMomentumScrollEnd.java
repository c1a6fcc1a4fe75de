/*
 * Handles the onMomentumScrollEnd event attribute: prop() builds the instance and accept calls the
 * visitor's visitOnMomentumScrollEnd with the view alone, reading nothing from the binary reader.
 * Each method first lets PatchProxy take the call.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Visiting for attribute @onMomentumScrollEnd

public class OnMomentumScrollEnd implements Property {

    public static final String NAME = "on-momentum-scroll-end";

    public static final String LOWER_CASE_NAME = "onMomentumScrollEnd";

    /**
     * Numeric id of this attribute, stored beside its two string names.
     */
    public static final int INDEX_ID = 1025;

    // Robust hot-patch redirect; calls are forwarded to it when a patch is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5775667854936615857L);
    }

    public static Property prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5230309)) {
            return (Property) PatchProxy.accessDispatch(args, null, redirect, 5230309);
        }
        return new OnMomentumScrollEnd();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        Object[] args = {v, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch handles the call, the visitor is not notified by this code.
        if (PatchProxy.isSupport(args, this, redirect, 9263971)) {
            PatchProxy.accessDispatch(args, this, redirect, 9263971);
            return;
        }
        // No value is taken from reader for this attribute.
        visitor.visitOnMomentumScrollEnd(v);
    }
}
