/*
 * Process-wide holder for the single MApiServiceProvider: config stores it in a static field and
 * getProvider returns it, so config must run before any call to getProvider.
 */
package com.dianping.dataservice.mapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MApiServiceConfig {

  public static ChangeQuickRedirect changeQuickRedirect;
  public static MApiServiceProvider provider;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-4737238373756981928L);
  }

  public static MApiServiceProvider getProvider() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = MApiServiceConfig.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 2113207)) {
      return (MApiServiceProvider) PatchProxy.accessDispatch(args, null, redirect, 2113207);
    }
    // Throws IllegalStateException instead of returning null when no provider has been configured.
    if (provider == null) {
      throw new IllegalStateException(
              "must config MApiServiceProvider by MApiServiceConfig.config()");
    }
    return provider;
  }

  public static void config(MApiServiceProvider provider) {
    Object[] args = {provider};
    ChangeQuickRedirect redirect = MApiServiceConfig.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 4812913)) {
      PatchProxy.accessDispatch(args, null, redirect, 4812913);
      return;
    }
    // A null argument is ignored, so a configured provider can be replaced but never cleared.
    if (provider != null) {
      MApiServiceConfig.provider = provider;
    }
  }
}
