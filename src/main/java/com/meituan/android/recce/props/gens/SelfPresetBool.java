/*
 * Decodes one boolean prop value for a view: accept reads a bool from the BinReader and passes it,
 * with the view, to visitSelfPresetBool. Each method first lets the Robust redirect handle the
 * call and skips its own body when it does.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfPresetBool implements Prop {

	public static final String NAME = "self-preset-bool";
	public static final String LOWER_CASE_NAME = "selfPresetBool";
	public static final int INDEX_ID = 132;
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinFacade.recordId(-3034187834130082051L);
	}

	/**
	 * Builds a new stateless instance on every call; null is passed as the receiver in the
	 * dispatch check because the method is static.
	 */
	public static Prop prop() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SelfPresetBool.changeQuickRedirect;
		// Robust hot-patch dispatch
		if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2368797)) {
			return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2368797);
		}
		return new SelfPresetBool();
	}

	@Override
	public void accept(View view, BinReader in, PropVisitor visitor) {
		Object[] os = {view, in, visitor};
		ChangeQuickRedirect changeQuickRedirect = SelfPresetBool.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6955795)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6955795);
			return;
		}
		visitor.visitSelfPresetBool(view, in.getBool());
	}
}
