/*
 * Builds the global downloader configuration with a debug logger and hands it to
 * DownloaderManager. When the remote switch "klseller_cdn_ddd_config" is on, it also adds a
 * Phoenix interceptor keyed by the device uuid. Its dependency list names the network singleton
 * task and "phoenix.init", the name PhoenixInit registers, so Phoenix is set up before this task
 * queries it.
 */
package com.rentenia.android.sellermp.init;

import android.app.Application;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.aurora.InitTask;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix_retrofit.PhoenixInterceptorFactory;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Logger2;
import com.sankuai.meituan.retrofit2.downloader.DownloaderConfig;
import com.sankuai.meituan.retrofit2.downloader.DownloaderManager;

import java.util.ArrayList;
import java.util.List;

public class DownloaderInit extends InitTask {

  public DownloaderInit() {
    super("downloader.init");
  }

  @Override
  public void execute(final Application application) {
    final DownloaderConfig.Builder downloaderBuilder =
        new DownloaderConfig.Builder(application).logger(new Logger2.Logger() {
          @Override
          public void log(String log) {
            KLLogger.getInstance().debug("klseller retrofit_downloader {0}", log);
          }
        });
    // Any failure while setting up the Phoenix interceptor is logged and swallowed, so the
    // downloader is still initialised below, just without the interceptor.
    try {
      if (Phoenix.isEnabled("klseller_cdn_ddd_config")) {
        Phoenix.setConfigListener(new Phoenix.ConfigListener() {
          @Override
          public void onLog(String s, String s2) {
            KLLogger.getInstance().debug("{0} phoenix log => {1}", s, s2);
          }
        });
        // The uuid falls back to an empty string when the device store has none.
        PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");
        final Interceptor2 phoenixInterceptor = Phoenix.create("klseller_cdn_ddd_config").builder()
            .configKey("klseller_cdn_ddd_config")
            .addParam("uuid", deviceStore.get("uuid", ""))
            .build(new PhoenixInterceptorFactory());
        // build may return null, and the interceptor is added only when one was actually produced.
        if (null != phoenixInterceptor) {
          downloaderBuilder.addInterceptor(phoenixInterceptor);
        }
      }
    } catch (Throwable e) {
      KLLogger.getInstance()
          .error(e, "开启不死鸟失败");
    }
    DownloaderManager.init(downloaderBuilder.build());

  }

  @Override
  public List<String> dependencies() {
    List<String> depends = new ArrayList<>(2);
    depends.add("netsingleton.init");
    depends.add("phoenix.init");
    return depends;
  }
}
