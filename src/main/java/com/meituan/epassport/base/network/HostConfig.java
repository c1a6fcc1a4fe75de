/*
 * Index-aligned tables pairing each passport host with an integer priority; for example, the last
 * host is paired with priority 1 and the first with 4.
 */
package com.meituan.epassport.base.network;

import com.meituan.robust.ChangeQuickRedirect;

public final class HostConfig {

  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(6861388547808150836L);
  }

  public static final String[] hosts = new String[]{"passport.beta.example", "fpassport.test.example", "fpassport.dev.example", "fpassport.st.example", "passport.example"};
  public static final int[] priorities = new int[]{4, 5, 3, 2, 1};
}
