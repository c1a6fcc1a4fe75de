/*
 * A SendException with the fixed message "Send tunnel no secure."; the no-argument constructor
 * means every instance carries this same text.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TunnelNotSecureException extends SendException {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(7178891468504425407L);
  }

  public TunnelNotSecureException() {
    super("Send tunnel no secure.");
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11644826)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11644826);
    }
  }
}
