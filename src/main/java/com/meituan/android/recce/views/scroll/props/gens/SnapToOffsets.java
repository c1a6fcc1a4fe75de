/*
 * Decodes the snap-to-offsets property: accept reads one string from the BinReader and passes it
 * unparsed, with the view, to visitSnapToOffsets.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnapToOffsets implements Property {
    public static final String LOWER_CASE_NAME = "snapToOffsets";
    public static final String NAME = "snap-to-offsets";
    /**
     * Position 1 in PropVisitorAcceptIndex.props, right after SnapToAlignment at 1000.
     */
    public static final int INDEX_ID = 1001;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8362918047716346987L);
    }

    public static Property prop() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 13533394)) {
            return (Property) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 13533394);
        }

        return new SnapToOffsets();
    }

    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport is true, the replacement handles the call and the body below
        // is skipped.
        if (PatchProxy.isSupport(objects, this, redirect, 11196058)) {
            PatchProxy.accessDispatch(objects, this, redirect, 11196058);
            return;
        }

        // The offsets reach the visitor as a single string, and any parsing into numbers happens
        // there.
        visitor.visitSnapToOffsets(nativeComponent, reader.getString());
    }
}
