/*
 * Builds a new PhoenixInterceptor for each client passed to create, using the application context
 * in Phoenix.appContext, so each interceptor picks its handler from that client's settings.
 */
package com.meituan.phoenix_retrofit;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.base_interface.PhoenixFactory;
import com.meituan.phoenix.core.PhoenixClient;
import com.sankuai.meituan.retrofit2.Interceptor2;

public class PhoenixInterceptorFactory implements PhoenixFactory<Interceptor2> {

    @Override
    public Interceptor2 create(PhoenixClient client) {
        return new PhoenixInterceptor(Phoenix.appContext, client);
    }
}
