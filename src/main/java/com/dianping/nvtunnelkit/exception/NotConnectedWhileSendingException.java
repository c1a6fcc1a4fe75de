/*
 * A SendException with the fixed message "Send Not Connected.", identical to
 * NotConnectedException's, so a handler that must tell the two cases apart has to check the type,
 * not getMessage.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotConnectedWhileSendingException extends SendException {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-8427619687277257462L);
  }

  public NotConnectedWhileSendingException() {
    super("Send Not Connected.");
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14974512)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14974512);
    }
  }
}
