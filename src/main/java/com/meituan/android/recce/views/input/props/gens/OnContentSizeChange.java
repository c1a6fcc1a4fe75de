/*
 * Dispatches the on-content-size-change property to PropVisitor.visitOnContentSizeChange with the
 * target view alone. accept takes no payload from the binary reader, and prop builds instances.
 */
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnContentSizeChange implements Property {
    static {
		PaladinFacade.recordId(-8895088960991381314L);
	}

    /**
     * This is one property key in two spellings: hyphenated in NAME and camel-case in
     * LOWER_CASE_NAME, with INDEX_ID as its numeric id.
     */
    public static final String NAME = "on-content-size-change";

    public static final int INDEX_ID = 1023;

    public static final String LOWER_CASE_NAME = "onContentSizeChange";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Property prop() {
		// With a redirect present in changeQuickRedirect, prop returns whatever accessDispatch
		// yields; otherwise each call builds a new object.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9288217)) {
			return (Property) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9288217);
		}
		return new OnContentSizeChange();
	}

    @Override
    public void accept(View view, BinReader binReader, PropVisitor propVisitor) {
		if (PatchProxy.isSupport(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 11184893)) {
			PatchProxy.accessDispatch(new Object[]{view, binReader, propVisitor}, this, changeQuickRedirect, 11184893);
			return;
		}
		propVisitor.visitOnContentSizeChange(view);
	}
}
