/*
 * Prop that holds no value: the factory makes a D5 and accept() reports the view to visitD5, each
 * method first deferring to any Robust patch registered for it.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D5 implements Prop {

  public static final String NAME = "d5";

  /**
   * Identical string to NAME.
   */
  public static final String LOWER_CASE_NAME = "d5";

  public static final int INDEX_ID = 96;

  /**
   * Public and mutable, so it can be set from outside; copied locally per call.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Static block, run once when the class initializes.
    PaladinFacade.recordId(-8192220245792196492L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D5.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 4028327)) {
      // Static factory, so null fills the receiver slot.
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 4028327);
    }
    return new D5();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D5.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 66231)) {
      // After dispatching to the patch, return so the normal path does not also run.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 66231);
      return;
    }
    // Only the view is forwarded; reader is unused.
    visitor.visitD5(view);
  }
}
