/*
 * A SendException with the fixed message "Send tunnel wait secure timeout.", a separate type from
 * SendTimeoutException and TunnelNotSecureException so callers can catch this case on its own.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SecureWaitTimeoutException extends SendException {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(4601077557398460552L);
  }

  public SecureWaitTimeoutException() {
    super("Send tunnel wait secure timeout.");
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9679688)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9679688);
    }
  }
}
