/*
 * Routes a preloadBiz request to a provider picked by the request's preloadContainer, which is
 * used as the ServiceLoaderManager key. The loader is kept in a public field that each call
 * overwrites. A missing loader or service instance fails the call with code 10001 before any
 * preload runs. Otherwise the provider's callback is bridged back to the context, and its error
 * codes are mapped on the way.
 */
package com.meituan.msi.api.preload;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

public class PreloadBizApi implements IMsiApi {

    /**
     * 最近一次按容器类型获取的preload provider加载器
     */
    public ServiceLoader<IContainerPreloadBizProvider> providerLoader;

    @MsiApiMethod(name = "preloadBiz", request = PreloadBizParam.class, response = PreloadBizResp.class)
    public void preloadBiz(PreloadBizParam param, final MsiContext context) {
        // 挑选对应容器的预下载provider
        providerLoader = ServiceLoaderManager.getServiceLoader(IContainerPreloadBizProvider.class, param.preloadContainer);
        if (providerLoader == null) {
            context.onError(param.preloadContainer + " preload provider not impl", ApiErrors.fromCode(10001));
            return;
        }
        IContainerPreloadBizProvider provider = providerLoader.getService();
        if (provider == null) {
            context.onError(param.preloadContainer + " provider create service fail", ApiErrors.fromCode(10001));
            return;
        }
        provider.preload(param, new PreloadBizCallback() {
            @Override
            public void onSuccess(PreloadBizResp resp) {
                context.onSuccess(resp);
            }

            @Override
            public void onError(String message, int errorCode) {
                // 错误码为1时使用固定错误，否则带上provider返回的错误码
                ApiErrors err;
                // Example: a provider error of 1 becomes the fixed error for code 10002, while 42
                // becomes new ApiErrors(42, 20001).
                if (errorCode == 1) {
                    err = ApiErrors.fromCode(10002);
                } else {
                    err = new ApiErrors(errorCode, 20001);
                }
                context.onError(message, err);
            }
        });
    }
}
