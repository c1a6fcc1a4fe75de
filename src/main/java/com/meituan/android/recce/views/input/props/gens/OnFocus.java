/*
 * Forwards the on-focus property to PropVisitor.visitOnFocus for the given view, with nothing read
 * from the binary reader; prop is the factory for instances.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnFocus implements Property {
    static {
		PaladinFacade.recordId(-8198055358740248774L);
	}

    /**
     * NAME and LOWER_CASE_NAME are the hyphenated and camel-case keys of this property, and
     * INDEX_ID is its number.
     */
    public static final String NAME = "on-focus";

    public static final int INDEX_ID = 1018;

    public static final String LOWER_CASE_NAME = "onFocus";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6488174)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6488174);
		}
		return new OnFocus();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		// If PatchProxy supports a redirect here, the dispatched accept runs in place of the
		// visitor call below.
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 8742501)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 8742501);
			return;
		}
		propVisitor.visitOnFocus(view);
	}
}
