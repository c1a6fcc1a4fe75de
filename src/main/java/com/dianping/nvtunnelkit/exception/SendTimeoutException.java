/*
 * A SendException with the fixed message "Send timeout.", distinct by type from
 * SecureWaitTimeoutException, whose message also mentions a timeout.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendTimeoutException extends SendException {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(778268084847961436L);
  }

  public SendTimeoutException() {
    super("Send timeout.");
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10897482)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10897482);
    }
  }
}
