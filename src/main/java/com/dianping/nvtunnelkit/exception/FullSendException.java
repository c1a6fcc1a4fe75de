/*
 * A SendException with the fixed message "Send full."; the constructor takes no arguments, so
 * every instance carries that same text.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullSendException extends SendException {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(3157052435246799998L);
  }

  public FullSendException() {
    super("Send full.");
    // The patch check runs after super, so the message is already set on either path.
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8886737)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8886737);
    }
  }
}
