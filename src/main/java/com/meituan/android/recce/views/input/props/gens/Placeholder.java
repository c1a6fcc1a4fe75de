/*
 * Applies the placeholder property: accept reads one string from the binary reader and passes it
 * with the view to PropVisitor.visitPlaceholder, while prop supplies new instances.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Placeholder implements Property {
    static {
		PaladinFacade.recordId(6109385542397765057L);
	}

    /**
     * NAME and LOWER_CASE_NAME are both "placeholder", since this key has no hyphenated part.
     */
    public static final String NAME = "placeholder";

    public static final int INDEX_ID = 1011;

    public static final String LOWER_CASE_NAME = "placeholder";

    /**
     * Static field that every PatchProxy check in this class consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5158519)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5158519);
		}
		return new Placeholder();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		// With a supported redirect, accessDispatch handles the call and no string is read from
		// binReader here.
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 5024674)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 5024674);
			return;
		}
		propVisitor.visitPlaceholder(view, binReader.getString());
	}
}
