/*
 * Handles the multiline input property: accept reads one boolean from the binary reader and passes
 * it with the view to PropVisitor.visitMultiline, while prop supplies a fresh instance.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Multiline implements Property {
    static {
		// Executed once when the class loads, sending its fixed id to PaladinFacade.recordId.
		PaladinFacade.recordId(-873406332805456277L);
	}

    public static final String NAME = "multiline";

    public static final int INDEX_ID = 1010;

    public static final String LOWER_CASE_NAME = "multiline";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		// If PatchProxy finds a redirect in changeQuickRedirect, the dispatched result is returned
		// instead of a new Multiline.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11694951)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11694951);
		}
		return new Multiline();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 5623182)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 5623182);
			return;
		}
		propVisitor.visitMultiline(view, binReader.getBool());
	}
}
