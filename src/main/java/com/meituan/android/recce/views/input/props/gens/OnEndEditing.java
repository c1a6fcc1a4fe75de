/*
 * Connects the on-end-editing property to PropVisitor.visitOnEndEditing. accept forwards only the
 * view and reads no value for it from the binary reader.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnEndEditing implements Property {
    static {
		// Runs at class load, passing a fixed id to PaladinFacade.recordId.
		PaladinFacade.recordId(8490017222135808673L);
	}

    public static final String NAME = "on-end-editing";

    public static final int INDEX_ID = 1021;

    public static final String LOWER_CASE_NAME = "onEndEditing";

    /**
     * Static field that every PatchProxy check in this class consults, for static and instance
     * methods alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8414180)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8414180);
		}
		return new OnEndEditing();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		// A redirected call returns right after accessDispatch, so visitOnEndEditing is skipped in
		// that case.
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 13304654)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 13304654);
			return;
		}
		propVisitor.visitOnEndEditing(view);
	}
}
