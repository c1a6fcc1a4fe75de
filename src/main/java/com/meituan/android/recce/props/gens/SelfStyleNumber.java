/*
 * Delivers the self-style-number value: accept reads one float from the BinReader and calls
 * visitSelfStyleNumber with it and the target view. The class keeps no per-instance state, so
 * prop() can return a fresh object each time without affecting results.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfStyleNumber implements Prop {

	public static final String NAME = "self-style-number";
	public static final String LOWER_CASE_NAME = "selfStyleNumber";
	public static final int INDEX_ID = 150;
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinFacade.recordId(225391857915098431L);
	}

	public static Prop prop() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SelfStyleNumber.changeQuickRedirect;
		// Robust hot-patch dispatch
		if (PatchProxy.isSupport(os, null, changeQuickRedirect, 6700379)) {
			return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 6700379);
		}
		return new SelfStyleNumber();
	}

	@Override
	public void accept(View view, BinReader in, PropVisitor visitor) {
		Object[] os = {view, in, visitor};
		ChangeQuickRedirect changeQuickRedirect = SelfStyleNumber.changeQuickRedirect;
		// If the redirect claims this call, accessDispatch runs with the view, reader and visitor
		// packed in os, and the method returns without reading anything itself.
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9098012)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9098012);
			return;
		}
		visitor.visitSelfStyleNumber(view, in.getFloat());
	}
}
