/*
 * Factory-built prop without a value: accept() tells the visitor's D2 method about the view unless
 * a Robust patch, checked first in both methods, runs instead.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D2 implements Prop {

  public static final String NAME = "d2";

  /**
   * Equal to NAME; the lowercase form needs no conversion.
   */
  public static final String LOWER_CASE_NAME = "d2";

  public static final int INDEX_ID = 93;

  /**
   * Public, static and non-final; read by both methods on each call.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Static initializer, run once when D2 is first initialized.
    PaladinFacade.recordId(-7988352277814862714L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D2.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 16704271)) {
      // A patched factory's result is cast to Prop and returned in place of a new D2.
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 16704271);
    }
    return new D2();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D2.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 184006)) {
      // The patch gets this plus view, reader and visitor in that order.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 184006);
      return;
    }
    // No data comes from reader for this prop.
    visitor.visitD2(view);
  }
}
