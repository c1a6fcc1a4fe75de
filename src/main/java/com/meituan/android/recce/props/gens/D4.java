/*
 * Payload-free D4 prop: a factory yields instances and accept() notifies visitD4 with the view,
 * unless a Robust patch is found for the method first.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class D4 implements Prop {

  public static final String NAME = "d4";

  /**
   * Same value as NAME.
   */
  public static final String LOWER_CASE_NAME = "d4";

  public static final int INDEX_ID = 95;

  /**
   * Only read here; its value decides whether each call is redirected.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Executes a single time, before prop() or accept() can run.
    PaladinFacade.recordId(1717296639180526429L);
  }

  public static Prop prop() {
    Object[] os = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = D4.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8255290)) {
      return (Prop) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8255290);
    }
    // Unpatched, each call returns a separate instance.
    return new D4();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] os = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = D4.changeQuickRedirect;
    // Robust hot-patch hook
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7046022)) {
      // A patch replaces the body; the visitor is then not called.
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7046022);
      return;
    }
    // The prop has no value, so nothing is taken from reader.
    visitor.visitD4(view);
  }
}
