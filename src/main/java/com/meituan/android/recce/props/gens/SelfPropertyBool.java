/*
 * Turns the encoded self-property-bool entry into a visitor call: accept pulls one boolean from
 * the BinReader and hands it, with the view, to visitSelfPropertyBool. No instance fields exist,
 * so every object from prop() behaves the same.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfPropertyBool implements Prop {

	public static final String NAME = "self-property-bool";
	public static final String LOWER_CASE_NAME = "selfPropertyBool";
	public static final int INDEX_ID = 139;
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinFacade.recordId(-1848481919492837184L);
	}

	public static Prop prop() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SelfPropertyBool.changeQuickRedirect;
		// Robust hot-patch dispatch
		if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2723736)) {
			return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2723736);
		}
		return new SelfPropertyBool();
	}

	@Override
	public void accept(View view, BinReader in, PropVisitor visitor) {
		Object[] os = {view, in, visitor};
		ChangeQuickRedirect changeQuickRedirect = SelfPropertyBool.changeQuickRedirect;
		// The same constant goes to isSupport and accessDispatch, and it differs from the one
		// prop() uses, so one redirect can tell the two methods apart.
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7804557)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7804557);
			return;
		}
		visitor.visitSelfPropertyBool(view, in.getBool());
	}
}
