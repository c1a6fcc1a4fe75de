/*
 * Translates the on-selection-change property into PropVisitor.visitOnSelectionChange on the view.
 * The property carries nothing read from the binary reader, and prop builds instances.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnSelectionChange implements Property {
    static {
		// Runs once when the class is first initialized, recording its fixed id through
		// PaladinFacade.recordId.
		PaladinFacade.recordId(-5865963893020525045L);
	}

    public static final String NAME = "on-selection-change";

    public static final int INDEX_ID = 1025;

    public static final String LOWER_CASE_NAME = "onSelectionChange";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		// When changeQuickRedirect holds a redirect that PatchProxy supports, prop returns that
		// result and no new object is created.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6408158)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6408158);
		}
		return new OnSelectionChange();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 16123658)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 16123658);
			return;
		}
		propVisitor.visitOnSelectionChange(view);
	}
}
