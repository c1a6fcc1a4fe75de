/*
 * Connects the self-style-bool prop to its visitor method: accept reads one boolean from the
 * BinReader and passes it with the view to visitSelfStyleBool. NAME and LOWER_CASE_NAME are the
 * hyphenated and camel-case spellings of the same words. Both methods check the Robust redirect
 * before doing their own work.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfStyleBool implements Prop {

	public static final String NAME = "self-style-bool";
	public static final String LOWER_CASE_NAME = "selfStyleBool";
	public static final int INDEX_ID = 140;
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		// Runs once at class load, before prop() or accept can execute, and registers this class's
		// fixed id with PaladinFacade.
		PaladinFacade.recordId(-3386548360625317166L);
	}

	public static Prop prop() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SelfStyleBool.changeQuickRedirect;
		// Robust hot-patch dispatch
		if (PatchProxy.isSupport(os, null, changeQuickRedirect, 7737319)) {
			return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 7737319);
		}
		return new SelfStyleBool();
	}

	@Override
	public void accept(View view, BinReader in, PropVisitor visitor) {
		Object[] os = {view, in, visitor};
		ChangeQuickRedirect changeQuickRedirect = SelfStyleBool.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8426540)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8426540);
			return;
		}
		visitor.visitSelfStyleBool(view, in.getBool());
	}
}
