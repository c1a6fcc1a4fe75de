/*
 * A checked exception that extends Exception directly rather than SendException, pairing a
 * caller-supplied message with a timestamp the caller also supplies; nothing here reads the clock.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimedException extends Exception {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-1280048898370808545L);
  }

  public long timestamp;

  public TimedException(String message, long timestamp) {
    super(message);
    if (PatchProxy.isSupport(new Object[]{message, timestamp}, this, changeQuickRedirect, 15625845)) {
      PatchProxy.accessDispatch(new Object[]{message, timestamp}, this, changeQuickRedirect, 15625845);
      return;
    }
    // The timestamp is stored as given, with no check of its range or units.
    this.timestamp = timestamp;
  }

  public long getTimestamp() {
    return timestamp;
  }
}
