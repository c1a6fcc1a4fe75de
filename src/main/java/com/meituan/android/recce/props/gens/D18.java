/*
 * D18 prop with no payload, made by a factory and applied by accept(), which only calls visitD18
 * with the view; a Robust patch can replace either method.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D18 implements Prop {

  public static final String NAME = "d18";

  /**
   * Matches NAME character for character.
   */
  public static final String LOWER_CASE_NAME = "d18";

  public static final int INDEX_ID = 109;

  /**
   * Copied into a local at the top of each method so both Robust calls see one value.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Executes once per class load, before any method here.
    PaladinFacade.recordId(-7570094302563269313L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D18.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8540715)) {
      // null stands for the missing receiver of this static factory.
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8540715);
    }
    return new D18();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D18.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15066707)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15066707);
      // Return immediately so the patched body replaces, not precedes, the visitor call.
      return;
    }
    // reader stays untouched; only the view is passed on.
    visitor.visitD18(view);
  }
}
