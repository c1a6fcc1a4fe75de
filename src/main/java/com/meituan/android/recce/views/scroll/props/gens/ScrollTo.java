/*
 * Decodes the scroll-to property: accept reads one string from the BinReader and hands it, with
 * the view, to visitScrollTo, which receives the raw text.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollTo implements Property {
    public static final String LOWER_CASE_NAME = "scrollTo";
    public static final String NAME = "scroll-to";
    /**
     * Position 30 in PropVisitorAcceptIndex.props, since 1030 - 1000 = 30.
     */
    public static final int INDEX_ID = 1030;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7672845636351414906L);
    }

    public static Property prop() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 2668806)) {
            return (Property) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 2668806);
        }

        return new ScrollTo();
    }

    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A supported patch takes the call and returns early, so neither the read nor the visitor
        // call happens.
        if (PatchProxy.isSupport(objects, this, redirect, 3773036)) {
            PatchProxy.accessDispatch(objects, this, redirect, 3773036);
            return;
        }

        // accept keeps no state, so a repeated id is read and forwarded again each time it
        // appears.
        visitor.visitScrollTo(nativeComponent, reader.getString());
    }
}
