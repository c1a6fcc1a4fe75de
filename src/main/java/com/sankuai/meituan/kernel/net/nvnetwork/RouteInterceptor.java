/*
 * Hands the chain to the tunnel route interceptor when tunnel config and route support are enabled
 * and one is registered, otherwise proceeds unchanged. Only a synchronous exception falls back to
 * the original request; errors emitted later by the returned Observable are not caught.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.sankuai.meituan.kernel.net.utils.TunnelRouteSupport;

import rx.Observable;

public class RouteInterceptor implements RxInterceptor {

  @Override
  public Observable<Response> intercept(Chain chain) {
    if (!TunnelConfigManager.enable() || !TunnelRouteSupport.isEnabled()
        || TunnelRouteSupport.getInterceptor() == null) {
      return chain.proceed(chain.request());
    }

    try {
      return TunnelRouteSupport.getInterceptor().intercept(chain);
    } catch (Exception e) {
      // 路由拦截失败时直接继续原始请求
    }
    return chain.proceed(chain.request());
  }

}
