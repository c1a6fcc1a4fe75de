/*
 * Prop with no payload: the factory returns a D3, and accept() calls visitD3 with the view, with
 * each method yielding to a Robust patch when one is active.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D3 implements Prop {

  public static final String NAME = "d3";

  /**
   * Holds the same string as NAME.
   */
  public static final String LOWER_CASE_NAME = "d3";

  public static final int INDEX_ID = 94;

  /**
   * Local copies in each method keep the support check and dispatch on one reference.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once at class initialization.
    PaladinFacade.recordId(-467819120041846713L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D3.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2677592)) {
      // Static call, so the receiver argument is null.
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2677592);
    }
    return new D3();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D3.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3297097)) {
      // Patched calls end here, skipping the visitor.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3297097);
      return;
    }
    // reader is passed in but not read, so only the view matters.
    visitor.visitD3(view);
  }
}
