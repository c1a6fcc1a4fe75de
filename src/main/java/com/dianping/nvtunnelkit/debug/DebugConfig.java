/*
 * Holds process-wide debug switches in one shared INSTANCE: an enabled flag that is also pushed to
 * Logger2, and a verbose flag that is only stored.
 */
package com.dianping.nvtunnelkit.debug;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.dianping.nvtunnelkit.logger.Logger2;

public class DebugConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(4401612123238735249L);
  }

  public boolean enabled;

  public static final DebugConfig INSTANCE = new DebugConfig();

  public boolean verbose;

  public void setEnabled(boolean enabled) {
    // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
    Object[] args = {new Byte(enabled ? (byte) 1 : (byte) 0)};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10860418)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10860418);
      return;
    }
    this.enabled = enabled;
    // Writing the public enabled field directly skips this call and leaves Logger2 out of step
    // with the flag.
    Logger2.setDebugEnabled(enabled);
  }

  public static DebugConfig getInstance() {
    return INSTANCE;
  }

  public boolean getVerbose() {
    return verbose;
  }

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }
}
