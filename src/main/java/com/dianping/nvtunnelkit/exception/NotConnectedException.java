/*
 * A SendException with the fixed message "Send Not Connected."; NotConnectedWhileSendingException
 * uses the same text, so only the exception type tells the two apart.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotConnectedException extends SendException {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-6261457534733852157L);
  }

  public NotConnectedException() {
    super("Send Not Connected.");
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9833999)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9833999);
    }
  }
}
