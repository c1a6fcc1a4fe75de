/*
 * Sends each request through one of two lazily created security interceptors: the risk interceptor
 * when tunnel config enables risk at the injector and the request policy allows it for the
 * context, otherwise the signing interceptor. A synchronous exception from the chosen interceptor
 * becomes a response with status -1 carrying the error.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.sankuai.meituan.kernel.net.utils.RequestPolicyUtils;

import rx.Observable;

public class SecurityInterceptor implements RxInterceptor {

  public Context context;

  public SecurityInterceptor(Context context) {
    this.context = context;
  }

  @Override
  public Observable<Response> intercept(RxInterceptor.Chain chain) {
    RxInterceptor rxInterceptor;
    // The choice is made again for every request, so config or policy changes take effect on the
    // next call.
    if (TunnelConfigManager.useRiskAtInjector() && RequestPolicyUtils.shouldUseRisk(context)) {
      rxInterceptor = Holder.routeRiskInterceptor(context);
    } else {
      rxInterceptor = Holder.routeCandyInterceptor(context);
    }
    try {
      return rxInterceptor.intercept(chain);
    } catch (Exception e) {
      return Observable.just(new Response.Builder().statusCode(-1).error(e).build());
    }
  }

  /**
   * 延迟创建风控和签名两个安全拦截器（双重检查单例）
   */
  public static class Holder {

    /**
     * volatile makes double-checked locking publish fully constructed instances to other threads.
     */
    public static volatile RxInterceptor riskInterceptor;
    public static volatile RxInterceptor candyInterceptor;

    /**
     * The context is used only when the instance is first created; later calls return the cached
     * instance whatever context they pass.
     */
    public static RxInterceptor getCandyInterceptor(Context context) {
      if (candyInterceptor == null) {
        // Both getters share the Holder.class lock, so creating one instance blocks creating the
        // other.
        synchronized (Holder.class) {
          if (candyInterceptor == null) {
            candyInterceptor = new NVCandyInterceptor(context);
          }
        }
      }
      return candyInterceptor;
    }

    public static RxInterceptor getRiskInterceptor(Context context) {
      if (riskInterceptor == null) {
        synchronized (Holder.class) {
          if (riskInterceptor == null) {
            riskInterceptor = new com.meituan.android.risk.mtretrofit.interceptors.RiskInterceptor(context);
          }
        }
      }
      return riskInterceptor;
    }


    public static RxInterceptor routeRiskInterceptor(Context context) {
      return getRiskInterceptor(context);
    }

    public static RxInterceptor routeCandyInterceptor(Context context) {
      return getCandyInterceptor(context);
    }
  }
}
