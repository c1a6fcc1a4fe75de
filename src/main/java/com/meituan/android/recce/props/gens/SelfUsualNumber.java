/*
 * Passes a float prop to its visitor: accept reads one float from the BinReader and calls
 * visitSelfUsualNumber with that value and the view. prop() is the factory for this Prop, and both
 * methods let the Robust redirect take over before their own code runs.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfUsualNumber implements Prop {

	public static final String NAME = "self-usual-number";
	public static final String LOWER_CASE_NAME = "selfUsualNumber";
	public static final int INDEX_ID = 146;
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinFacade.recordId(5451321072963628408L);
	}

	public static Prop prop() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SelfUsualNumber.changeQuickRedirect;
		// Robust hot-patch dispatch
		if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2139745)) {
			return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2139745);
		}
		return new SelfUsualNumber();
	}

	@Override
	public void accept(View view, BinReader in, PropVisitor visitor) {
		Object[] os = {view, in, visitor};
		ChangeQuickRedirect changeQuickRedirect = SelfUsualNumber.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, 77191)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, 77191);
			return;
		}
		// getFloat is the only call on in, and it happens only when the redirect did not take the
		// call.
		visitor.visitSelfUsualNumber(view, in.getFloat());
	}
}
