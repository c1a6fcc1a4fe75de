/*
 * Feeds a numeric prop to the visitor: accept reads one float from the BinReader and calls
 * visitSelfPresetNumber with it and the target view. Both methods offer the call to the Robust
 * redirect first, and when it takes over they return its result, or nothing, without running the
 * code below.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfPresetNumber implements Prop {

	public static final String NAME = "self-preset-number";
	public static final String LOWER_CASE_NAME = "selfPresetNumber";
	public static final int INDEX_ID = 142;
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinFacade.recordId(4469656171319758887L);
	}

	public static Prop prop() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SelfPresetNumber.changeQuickRedirect;
		// Robust hot-patch dispatch
		if (PatchProxy.isSupport(os, null, changeQuickRedirect, 280704)) {
			return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 280704);
		}
		return new SelfPresetNumber();
	}

	@Override
	public void accept(View view, BinReader in, PropVisitor visitor) {
		Object[] os = {view, in, visitor};
		ChangeQuickRedirect changeQuickRedirect = SelfPresetNumber.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7810175)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7810175);
			return;
		}
		// When the redirect handled the call, the method returned above and this float was never
		// read from in here.
		visitor.visitSelfPresetNumber(view, in.getFloat());
	}
}
