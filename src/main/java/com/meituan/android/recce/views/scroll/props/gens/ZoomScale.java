/*
 * Decodes the zoom-scale property: accept reads one float from the BinReader and passes it, with
 * the view, to visitZoomScale.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomScale implements Property {
    public static final String LOWER_CASE_NAME = "zoomScale";
    public static final String NAME = "zoom-scale";
    /**
     * 1020 - 1000 = 20, its position in PropVisitorAcceptIndex.props, between ScrollsToTop and
     * EndFillColor.
     */
    public static final int INDEX_ID = 1020;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8195997162973791911L);
    }

    public static Property prop() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 14932336)) {
            return (Property) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 14932336);
        }

        return new ZoomScale();
    }

    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A supported patch runs instead and returns, which skips the float read.
        if (PatchProxy.isSupport(objects, this, redirect, 4782924)) {
            PatchProxy.accessDispatch(objects, this, redirect, 4782924);
            return;
        }

        // The float goes to the visitor unchanged; zero, negative or NaN values are not filtered
        // here.
        visitor.visitZoomScale(nativeComponent, reader.getFloat());
    }
}
