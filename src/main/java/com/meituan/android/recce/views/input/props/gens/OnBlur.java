/*
 * Turns the on-blur property into a call to PropVisitor.visitOnBlur for the view. No value is
 * decoded, so the binary reader is passed in but never read.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnBlur implements Property {
    static {
		PaladinFacade.recordId(-1241721431104473938L);
	}

    /**
     * NAME holds the hyphenated key and LOWER_CASE_NAME the camel-case key for the same property.
     */
    public static final String NAME = "on-blur";

    public static final int INDEX_ID = 1019;

    public static final String LOWER_CASE_NAME = "onBlur";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		// A redirect found through changeQuickRedirect makes prop return the dispatched object
		// rather than a new OnBlur.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14152409)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14152409);
		}
		return new OnBlur();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 2749398)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 2749398);
			return;
		}
		propVisitor.visitOnBlur(view);
	}
}
