/*
 * A checked exception extending Exception directly, outside the SendException family, whose
 * message is whatever the caller passes; the patch check runs only after super has stored it.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TunnelException extends Exception {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-8038456947179715099L);
  }

  public TunnelException(String message) {
    super(message);
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 13543107)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 13543107);
    }
  }
}
