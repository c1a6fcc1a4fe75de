/*
 * Sends the on-key-press property to PropVisitor.visitOnKeyPress with just the view. accept never
 * reads binReader, and prop hands out a new instance on each call.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnKeyPress implements Property {
    static {
		// Class initialization records a fixed id through PaladinFacade.recordId.
		PaladinFacade.recordId(-655448727528374748L);
	}

    public static final String NAME = "on-key-press";

    public static final int INDEX_ID = 1026;

    public static final String LOWER_CASE_NAME = "onKeyPress";

    /**
     * Shared by all PatchProxy checks in this class, static and instance methods alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		// prop first asks PatchProxy whether changeQuickRedirect redirects it, and returns the
		// dispatched result if so.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6626596)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6626596);
		}
		return new OnKeyPress();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 2112489)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 2112489);
			return;
		}
		propVisitor.visitOnKeyPress(view);
	}
}
