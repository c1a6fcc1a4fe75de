/*
 * A prop that carries no value: the factory returns a new D17, and accept() forwards the view to
 * visitD17 unless a Robust patch intercepts either method.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D17 implements Prop {

  public static final String NAME = "d17";

  /**
   * Same string as NAME.
   */
  public static final String LOWER_CASE_NAME = "d17";

  public static final int INDEX_ID = 108;

  /**
   * Shared by both methods and left alone by this class; it is only read, never written here.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Class-initialization hook; runs a single time, ahead of either method.
    PaladinFacade.recordId(8991525954709108413L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D17.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 11710133)) {
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 11710133);
    }
    // Without a patch, each call yields a distinct instance.
    return new D17();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D17.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3778993)) {
      // Patched path: the whole body is replaced and the visitor is never called.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3778993);
      return;
    }
    // No bytes are consumed from reader.
    visitor.visitD17(view);
  }
}
