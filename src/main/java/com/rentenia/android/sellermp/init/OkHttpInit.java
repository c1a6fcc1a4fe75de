/*
 * Builds one OkHttpClient with traffic monitoring and a Cronet image interceptor, then stores it
 * in OkHttpClientHolder for shared use. It is a plain static helper, not an init task, so callers
 * decide when it runs.
 */
package com.rentenia.android.sellermp.init;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.singleton.OkHttpClientHolder;
import com.meituan.cronet.okhttp.CronetImageInterceptor;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficInjector;

import okhttp3.OkHttpClient;

public class OkHttpInit {

  /**
   * 初始化OkHttpClient,接入流量监控并加入Cronet拦截器
   */
  public static void init() {
    final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Injection works on the builder, so it must happen before build for the monitoring to be part
    // of the client.
    OkHttpTrafficInjector.inject(builder);
    builder.addInterceptor(new CronetImageInterceptor(AuroraApplication.getApplication()));
    OkHttpClient client = builder.build();
    OkHttpClientHolder.getInstance().setClient(client);
  }
}
