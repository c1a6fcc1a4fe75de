/*
 * Delivers the on-submit-editing property to PropVisitor.visitOnSubmitEditing with the view only.
 * accept decodes no value, and prop returns a new instance unless redirected.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnSubmitEditing implements Property {
    static {
		PaladinFacade.recordId(-5371754236828139024L);
	}

    /**
     * NAME is the hyphenated key and LOWER_CASE_NAME the camel-case one for this property.
     */
    public static final String NAME = "on-submit-editing";

    public static final int INDEX_ID = 1022;

    public static final String LOWER_CASE_NAME = "onSubmitEditing";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8138503)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8138503);
		}
		return new OnSubmitEditing();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		// PatchProxy is asked first. A supported redirect runs through accessDispatch, and the
		// method then returns without visiting.
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 1936208)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 1936208);
			return;
		}
		propVisitor.visitOnSubmitEditing(view);
	}
}
