/*
 * Registers with the Yoda plugin registry a network-environment plugin whose value is taken from
 * HostConfig.priorities by index.
 */
package com.meituan.epassport.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.yoda.plugins.NetEnvPlugin;
import com.meituan.android.yoda.plugins.PluginRegistry;
import com.meituan.epassport.base.network.HostConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetEnvSwitcher {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-2015380905428908869L);
  }

  public static void setNetEnv(final int netEnv) {
    if (PatchProxy.isSupport(new Object[]{netEnv}, null, changeQuickRedirect, 4373393)) {
      PatchProxy.accessDispatch(new Object[]{netEnv}, null, changeQuickRedirect, 4373393);
      return;
    }

    int newNetEnv = netEnv;
    // Indexes outside the array fall back to 0, so with a three-entry priorities array both -1 and
    // 3 select priorities[0]; each call registers a new plugin that captures the clamped index.
    if (newNetEnv < 0 || newNetEnv >= HostConfig.priorities.length) {
      // fallback
      newNetEnv = 0;
    }
    final int finalNetEnv = newNetEnv;
    PluginRegistry.getInstance()
            .registerNetEnvPlugin(new NetEnvPlugin() {
              @Override
              public int getNetEnv() {
                return HostConfig.priorities[finalNetEnv];
              }
            });
  }
}
