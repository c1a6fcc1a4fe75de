/*
 * Decodes the self-value-number prop: accept reads one float from the BinReader and sends it with
 * the view to visitSelfValueNumber. prop() builds the stateless Prop, and each method first asks
 * the Robust redirect whether it should handle the call.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfValueNumber implements Prop {

	public static final String NAME = "self-value-number";
	public static final String LOWER_CASE_NAME = "selfValueNumber";
	public static final int INDEX_ID = 151;
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinFacade.recordId(-6881415692792573947L);
	}

	public static Prop prop() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SelfValueNumber.changeQuickRedirect;
		// Robust hot-patch dispatch
		if (PatchProxy.isSupport(os, null, changeQuickRedirect, 15533939)) {
			return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 15533939);
		}
		return new SelfValueNumber();
	}

	@Override
	public void accept(View view, BinReader in, PropVisitor visitor) {
		Object[] os = {view, in, visitor};
		ChangeQuickRedirect changeQuickRedirect = SelfValueNumber.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15006866)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15006866);
			return;
		}
		// This is the last step of accept; the float is neither checked nor converted here, so NaN
		// or negative values reach the visitor unchanged.
		visitor.visitSelfValueNumber(view, in.getFloat());
	}
}
