/*
 * Handles the contentOffset attribute of a scroll view: prop() hands out an instance, and accept
 * reads the value from the binary reader as a string and passes it, with the view, to the
 * visitor's visitContentOffset.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Visiting for attribute @contentOffset

public class ContentOffset implements Property {

    public static final String NAME = "content-offset";

    public static final String LOWER_CASE_NAME = "contentOffset";

    /**
     * Numeric id of this attribute, kept alongside its hyphenated NAME and camel-case
     * LOWER_CASE_NAME.
     */
    public static final int INDEX_ID = 1013;

    // Robust hot-patch redirect; calls are forwarded to it when a patch is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1134715136444657792L);
    }

    public static Property prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13238339)) {
            return (Property) PatchProxy.accessDispatch(args, null, redirect, 13238339);
        }
        // Unless a patch takes the call, every call returns a new instance; nothing is cached.
        return new ContentOffset();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        Object[] args = {v, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6032958)) {
            PatchProxy.accessDispatch(args, this, redirect, 6032958);
            return;
        }
        // The string is read only after the patch check, so a patched accept leaves reader for the
        // patch to handle.
        visitor.visitContentOffset(v, reader.getString());
    }
}
