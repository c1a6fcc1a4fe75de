/*
 * A checked exception extending Exception directly with a caller-supplied message; it is unrelated
 * by type to TunnelException, so a catch for one does not catch the other.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TunnelMessageException extends Exception {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(5325863163152043410L);
  }

  public TunnelMessageException(String message) {
    super(message);
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 5332108)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 5332108);
    }
  }
}
