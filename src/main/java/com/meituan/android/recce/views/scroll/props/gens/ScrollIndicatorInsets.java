/*
 * Decodes the scroll-indicator-insets property: accept reads one string from the BinReader and
 * passes it unparsed, together with the view, to visitScrollIndicatorInsets.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollIndicatorInsets implements Property {
    public static final String LOWER_CASE_NAME = "scrollIndicatorInsets";
    public static final String NAME = "scroll-indicator-insets";
    /**
     * 1018 - 1000 = 18, which is this entry's position in PropVisitorAcceptIndex.props; keep the
     * two in step.
     */
    public static final int INDEX_ID = 1018;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3539333558484919662L);
    }

    public static Property prop() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 14111645)) {
            return (Property) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 14111645);
        }

        // Returns a new instance on each call; the class has no instance fields, so any instance
        // behaves like any other.
        return new ScrollIndicatorInsets();
    }

    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 12318167)) {
            PatchProxy.accessDispatch(objects, this, redirect, 12318167);
            return;
        }

        // Any structure inside the inset value stays encoded in this string, and turning it into
        // numbers is left to the visitor.
        visitor.visitScrollIndicatorInsets(nativeComponent, reader.getString());
    }
}
