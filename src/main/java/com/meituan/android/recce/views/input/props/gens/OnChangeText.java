/*
 * Routes the on-change-text property to PropVisitor.visitOnChangeText with only the view. accept
 * consumes nothing from the binary reader, and prop creates a new instance on each call.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnChangeText implements Property {
    static {
		// Static initializer that hands this class's fixed id to PaladinFacade.recordId once per
		// class load.
		PaladinFacade.recordId(4500493434095891907L);
	}

    public static final String NAME = "on-change-text";

    public static final int INDEX_ID = 1020;

    public static final String LOWER_CASE_NAME = "onChangeText";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9196239)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9196239);
		}
		return new OnChangeText();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		// When PatchProxy supports a redirect for this call, accessDispatch handles it and the
		// visitor is not called here.
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 9143350)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 9143350);
			return;
		}
		propVisitor.visitOnChangeText(view);
	}
}
