/*
 * Initialises Phoenix with an app name read from the "service" property store and the fixed config
 * key "klseller_phoenix_android_config". DownloaderInit lists this task's name, "phoenix.init", as
 * a dependency.
 */
package com.rentenia.android.sellermp.init;

import android.app.Application;

import com.meituan.android.aurora.InitTask;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.phoenix.Phoenix;

public class PhoenixInit extends InitTask {
  public PhoenixInit() {
    super("phoenix.init");
  }

  @Override
  public void execute(final Application application) {
    final TalmeTiaProxy talmetiaProxy = TalmeTiaProxy.INSTANCE;
    final PropertyStore buildProps = talmetiaProxy.getService("build");
    final PropertyStore serviceProps = talmetiaProxy.getService("service");
    String appName;
    // Debug builds read "perfAppNameDebug" and other builds read "perfAppName"; a missing key
    // yields an empty app name.
    if (buildProps.get("debug", false)) {
      appName = serviceProps.get("perfAppNameDebug", "");
    } else {
      appName = serviceProps.get("perfAppName", "");
    }
    Phoenix.init(application, appName, "klseller_phoenix_android_config");
  }

}
