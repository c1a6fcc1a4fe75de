/*
 * Routes the self-value-bool prop to its visitor: accept reads one boolean from the BinReader and
 * passes it with the view to visitSelfValueBool. All members are static apart from accept, which
 * reads no instance fields, so any instance from prop() works the same.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfValueBool implements Prop {

	public static final String NAME = "self-value-bool";
	public static final String LOWER_CASE_NAME = "selfValueBool";
	public static final int INDEX_ID = 141;
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		PaladinFacade.recordId(3587285833216216103L);
	}

	/**
	 * Each call the redirect does not take returns a new object, so callers that compare instances
	 * by identity will see them differ.
	 */
	public static Prop prop() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SelfValueBool.changeQuickRedirect;
		// Robust hot-patch dispatch
		if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2571760)) {
			return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2571760);
		}
		return new SelfValueBool();
	}

	@Override
	public void accept(View view, BinReader in, PropVisitor visitor) {
		Object[] os = {view, in, visitor};
		ChangeQuickRedirect changeQuickRedirect = SelfValueBool.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11729467)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11729467);
			return;
		}
		visitor.visitSelfValueBool(view, in.getBool());
	}
}
