/*
 * Maps the on-scroll property onto PropVisitor.visitOnScroll for one view. No decoded value is
 * passed, so binReader is handed in but never consulted.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnScroll implements Property {
    static {
		PaladinFacade.recordId(-1033370419518506436L);
	}

    /**
     * This is the hyphenated key; LOWER_CASE_NAME keeps the camel-case spelling and INDEX_ID the
     * numeric id.
     */
    public static final String NAME = "on-scroll";

    public static final int INDEX_ID = 1024;

    public static final String LOWER_CASE_NAME = "onScroll";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2406282)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2406282);
		}
		return new OnScroll();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		// A redirect for this method sends the call to accessDispatch and returns before the
		// visitor is reached.
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 8670701)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 8670701);
			return;
		}
		propVisitor.visitOnScroll(view);
	}
}
