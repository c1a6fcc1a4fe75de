/*
 * Holds the single AccountNavigator registered by the host app in a static field. SDK code reaches
 * the login and account screens through getNavigator once setNavigator has run.
 */
package com.meituan.epassport.base.manage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportAccountManager {

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(2214271369979746905L);
  }

  public static AccountNavigator navigator;
  public static ChangeQuickRedirect changeQuickRedirect;

  public static AccountNavigator getNavigator() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6636957)) {
      return (AccountNavigator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6636957);
    }
    // Fails fast with IllegalStateException when setNavigator was never called, or was called with
    // null.
    if (navigator == null) {
      throw new IllegalStateException("EpassportAccountManager not initialized!");
    }
    return navigator;
  }

  public static void setNavigator(AccountNavigator navigator) {
    EpassportAccountManager.navigator = navigator;
  }
}
