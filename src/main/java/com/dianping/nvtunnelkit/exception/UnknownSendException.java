/*
 * A SendException whose message defaults to "Send unknown." when built with no arguments, or is
 * whatever text the caller passes to the second constructor.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnknownSendException extends SendException {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(6446664152949083513L);
  }

  public UnknownSendException() {
    // Chaining through this(...) makes the one-argument constructor, including its own patch
    // check, run first, and only then this constructor's check.
    this("Send unknown.");
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14985)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14985);
    }
  }

  public UnknownSendException(String message) {
    super(message);
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 7640887)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 7640887);
    }
  }
}
