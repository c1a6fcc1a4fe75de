/*
 * Decodes the scroll-to-end property: accept reads one string from the BinReader and passes it,
 * with the view, to visitScrollToEnd.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollToEnd implements Property {
    public static final String LOWER_CASE_NAME = "scrollToEnd";
    public static final String NAME = "scroll-to-end";
    /**
     * 1031 is the last entry of PropVisitorAcceptIndex.props (position 31), so the table holds 32
     * entries and rejects ids from 1032 up.
     */
    public static final int INDEX_ID = 1031;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(742234714217137460L);
    }

    public static Property prop() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 11728065)) {
            return (Property) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 11728065);
        }

        return new ScrollToEnd();
    }

    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 13360908)) {
            PatchProxy.accessDispatch(objects, this, redirect, 13360908);
            return;
        }

        // The string is forwarded exactly as read, with no check on its content here; interpreting
        // it is up to the visitor.
        visitor.visitScrollToEnd(nativeComponent, reader.getString());
    }
}
