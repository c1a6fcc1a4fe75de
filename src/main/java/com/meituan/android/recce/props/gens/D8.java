/*
 * D8 prop without payload: prop() constructs it and accept() hands the view to visitD8, unless a
 * Robust patch found for either method runs in its place.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D8 implements Prop {

  public static final String NAME = "d8";

  /**
   * Equal to NAME.
   */
  public static final String LOWER_CASE_NAME = "d8";

  public static final int INDEX_ID = 99;

  /**
   * Public and non-final; each call copies it locally before the check.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Static initializer, run a single time before either method.
    PaladinFacade.recordId(-6165482298721678773L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D8.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2598450)) {
      // null is the receiver for this static factory.
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2598450);
    }
    return new D8();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D8.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13230312)) {
      // Patched calls return here without reaching the visitor.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13230312);
      return;
    }
    // Nothing is read from reader; only the view is forwarded.
    visitor.visitD8(view);
  }
}
