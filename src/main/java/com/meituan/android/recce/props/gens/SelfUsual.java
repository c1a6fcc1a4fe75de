/*
 * Handles the self-usual prop: accept reads a string from the BinReader and hands it with the view
 * to visitSelfUsual. prop() creates the Prop object, and both methods defer to the Robust redirect
 * whenever it reports support for the call.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfUsual implements Prop {

	public static final String NAME = "self-usual";
	public static final String LOWER_CASE_NAME = "selfUsual";
	public static final int INDEX_ID = 126;
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinFacade.recordId(-7831843844120690463L);
	}

	public static Prop prop() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SelfUsual.changeQuickRedirect;
		// Robust hot-patch dispatch
		if (PatchProxy.isSupport(os, null, changeQuickRedirect, 16031982)) {
			// A redirected call returns the patched Prop cast from the Object that accessDispatch
			// returns, so that result must be a Prop or the cast throws.
			return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 16031982);
		}
		return new SelfUsual();
	}

	@Override
	public void accept(View view, BinReader in, PropVisitor visitor) {
		Object[] os = {view, in, visitor};
		ChangeQuickRedirect changeQuickRedirect = SelfUsual.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7356967)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7356967);
			return;
		}
		visitor.visitSelfUsual(view, in.getString());
	}
}
