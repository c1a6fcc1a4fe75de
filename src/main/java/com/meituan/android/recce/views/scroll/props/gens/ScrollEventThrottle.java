/*
 * Decodes the scroll-event-throttle property: accept reads one signed integer from the BinReader
 * and passes it, with the view, to visitScrollEventThrottle.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollEventThrottle implements Property {
    public static final String LOWER_CASE_NAME = "scrollEventThrottle";
    public static final String NAME = "scroll-event-throttle";
    /**
     * This class sits at position 17 in PropVisitorAcceptIndex.props; 1017 - 1000 = 17 is how
     * accept finds it.
     */
    public static final int INDEX_ID = 1017;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // The static block runs once, when the class initializes, before prop() can return an
        // instance.
        PaladinFacade.recordId(7778081077669474444L);
    }

    public static Property prop() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 3707122)) {
            return (Property) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 3707122);
        }

        return new ScrollEventThrottle();
    }

    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 6911857)) {
            PatchProxy.accessDispatch(objects, this, redirect, 6911857);
            return;
        }

        // Signed LEB128 stores seven value bits per byte, with the high bit marking continuation:
        // 16 is the single byte 0x10, and -1 is the single byte 0x7F.
        visitor.visitScrollEventThrottle(nativeComponent, reader.getIntSignedLeb128());
    }
}
