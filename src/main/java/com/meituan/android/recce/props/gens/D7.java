/*
 * A value-less prop: the factory creates a D7 and accept() passes the view to visitD7, with each
 * method first checked for an active Robust patch.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D7 implements Prop {

  public static final String NAME = "d7";

  /**
   * Same string as NAME.
   */
  public static final String LOWER_CASE_NAME = "d7";

  public static final int INDEX_ID = 98;

  /**
   * Shared static hook target; both methods read it but never change it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once when D7 is first initialized.
    PaladinFacade.recordId(-6130194162567189538L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D7.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 16214591)) {
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 16214591);
    }
    // Without a patch, a new D7 is built on every call.
    return new D7();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D7.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5868737)) {
      // The patched body runs instead; returning avoids a second visitor call.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5868737);
      return;
    }
    // reader is not consulted, since D7 carries no value.
    visitor.visitD7(view);
  }
}
