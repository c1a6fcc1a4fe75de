/*
 * A SendException with the fixed message "Send Wait Connected.", a separate type from
 * NotConnectedException and NotConnectedWhileSendingException, whose shared message differs from
 * this one.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaitConnectedException extends SendException {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(8558886550744915586L);
  }

  public WaitConnectedException() {
    super("Send Wait Connected.");
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9594371)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9594371);
    }
  }
}
