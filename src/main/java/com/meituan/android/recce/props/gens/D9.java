/*
 * Payload-free D9 prop: the factory yields instances and accept() calls visitD9 with the view,
 * with each method first yielding to any Robust patch that supports it.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D9 implements Prop {

  public static final String NAME = "d9";

  /**
   * Same string as NAME.
   */
  public static final String LOWER_CASE_NAME = "d9";

  public static final int INDEX_ID = 100;

  /**
   * Read into a local at the start of each method so the check and dispatch agree.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once, when the class is initialized.
    PaladinFacade.recordId(-2790876235820264560L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D9.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8063497)) {
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8063497);
    }
    // Unpatched calls each return a fresh D9.
    return new D9();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D9.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3056196)) {
      // this and the three arguments go to the patch, and the method ends there.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3056196);
      return;
    }
    // reader is left unread, as D9 holds no value.
    visitor.visitD9(view);
  }
}
