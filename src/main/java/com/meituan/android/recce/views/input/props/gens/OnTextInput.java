/*
 * Passes the on-text-input property to PropVisitor.visitOnTextInput for the view, reading no
 * payload from binReader; prop is the factory that returns fresh instances.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnTextInput implements Property {
    static {
		// Static initializer that hands a fixed id to PaladinFacade.recordId when the class loads.
		PaladinFacade.recordId(5655353467401928160L);
	}

    public static final String NAME = "on-text-input";

    public static final int INDEX_ID = 1027;

    public static final String LOWER_CASE_NAME = "onTextInput";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		// A redirect known to PatchProxy through changeQuickRedirect replaces the default
		// construction below.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8333063)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8333063);
		}
		return new OnTextInput();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		// If the call is redirected, the dispatched body handles it and visitOnTextInput is not
		// reached here.
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 8783397)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 8783397);
			return;
		}
		propVisitor.visitOnTextInput(view);
	}
}
