/*
 * D6 prop with no payload: prop() returns a new instance and accept() calls the visitor's D6
 * method with the view, both open to replacement by a Robust patch.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D6 implements Prop {

  public static final String NAME = "d6";

  /**
   * Equals NAME; no case change is needed.
   */
  public static final String LOWER_CASE_NAME = "d6";

  public static final int INDEX_ID = 97;

  /**
   * Read once per call into a local, so both hook calls use the same reference.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once, at class initialization.
    PaladinFacade.recordId(-1357226776936121761L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D6.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 10619664)) {
      // A patched factory returns its own result instead of constructing D6.
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 10619664);
    }
    return new D6();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D6.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6058994)) {
      // Arguments go to the patch as this, view, reader and visitor; the method then returns.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6058994);
      return;
    }
    // No bytes are read from reader.
    visitor.visitD6(view);
  }
}
