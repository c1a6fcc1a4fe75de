/*
 * Handles the maintainVisibleContentPosition attribute: prop() creates the handler, and accept
 * reads the value as a string from the binary reader and forwards it, with the target view, to the
 * visitor's visitMaintainVisibleContentPosition. Both methods defer to PatchProxy first and return
 * at once if it takes the call.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Visiting for attribute @maintainVisibleContentPosition

public class MaintainVisibleContentPosition implements Property {

    public static final String NAME = "maintain-visible-content-position";

    public static final String LOWER_CASE_NAME = "maintainVisibleContentPosition";

    /**
     * Numeric id of this attribute, stored next to its two string names.
     */
    public static final int INDEX_ID = 1002;

    // Robust hot-patch redirect; calls are forwarded to it when a patch is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class initialisation.
        PaladinFacade.recordId(-2850412608191980748L);
    }

    public static Property prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8840666)) {
            return (Property) PatchProxy.accessDispatch(args, null, redirect, 8840666);
        }
        return new MaintainVisibleContentPosition();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        Object[] args = {v, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4169241)) {
            PatchProxy.accessDispatch(args, this, redirect, 4169241);
            return;
        }
        // The string is passed on exactly as read, with no parsing here.
        visitor.visitMaintainVisibleContentPosition(v, reader.getString());
    }
}
