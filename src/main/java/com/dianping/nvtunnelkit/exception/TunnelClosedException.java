/*
 * A SendException with the fixed message "sending tunnel closed."; the constructor takes no
 * arguments, so every instance carries that same text.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TunnelClosedException extends SendException {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(2675079504181327636L);
  }

  public TunnelClosedException() {
    super("sending tunnel closed.");
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1939375)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1939375);
    }
  }
}
