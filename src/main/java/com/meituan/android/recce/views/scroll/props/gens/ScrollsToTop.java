/*
 * Decodes the scrolls-to-top property: accept reads one boolean from the BinReader and passes it,
 * with the view, to visitScrollsToTop.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollsToTop implements Property {
    public static final String LOWER_CASE_NAME = "scrollsToTop";
    public static final String NAME = "scrolls-to-top";
    /**
     * 1019 - 1000 = 19, which is this entry's position in PropVisitorAcceptIndex.props.
     */
    public static final int INDEX_ID = 1019;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7452624142998789433L);
    }

    public static Property prop() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 8550320)) {
            return (Property) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 8550320);
        }

        // Builds a new, fieldless instance on every call; PropVisitorAcceptIndex keeps the one it
        // gets during its static initialization.
        return new ScrollsToTop();
    }

    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 9076776)) {
            PatchProxy.accessDispatch(objects, this, redirect, 9076776);
            return;
        }

        // accept makes exactly one getBool call, and only after the patch check declines.
        visitor.visitScrollsToTop(nativeComponent, reader.getBool());
    }
}
