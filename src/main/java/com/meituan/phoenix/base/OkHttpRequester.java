/*
 * Base for requesters that send a caller's request type over OkHttp to a given IP address instead
 * of to the URL's host. The constructor builds one OkHttpClient per requester, with traffic
 * injection, the optional DNS and timeouts of ExtendedClientConfig, and a pool that keeps no idle
 * connections. execute asks the subclass for an OkHttp Request, swaps only its host for ipAddress,
 * runs the call on the field client, and hands the Response to the subclass's parseResponse.
 */
package com.meituan.phoenix.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.metrics.traffic.reflection.OkHttpTrafficInjector;
import com.meituan.phoenix.core.ExtendedClientConfig;
import com.meituan.phoenix.core.PhoenixClient;
import com.meituan.phoenix.util.PhoenixLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将SrcRequest转为OkHttp的Request，并以直连IP发送
 */
public abstract class OkHttpRequester<SrcRequest, SrcResponse> extends BaseRequester<SrcRequest, OkHttpClient, SrcResponse> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * OkHttpClient
     */
    public OkHttpClient client;

    public OkHttpRequester(Context context, @NonNull PhoenixClient clientConfig) {
        // super must be the first statement, so the parent sees the config before the patch guard
        // and client setup run.
        super(context, clientConfig);
        Object[] args = {context, clientConfig};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14435972)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14435972);
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpTrafficInjector.inject(builder);
        // Only an ExtendedClientConfig supplies DNS and timeouts; for any other PhoenixClient the
        // builder keeps OkHttp's own defaults.
        if (clientConfig instanceof ExtendedClientConfig) {
            ExtendedClientConfig extendedClientConfig = (ExtendedClientConfig)clientConfig;
            if (extendedClientConfig.getDns() != null) {
                builder.dns(extendedClientConfig.getDns());
            }

            // 未配置时超时时间默认为10s
            if (extendedClientConfig.getConnectTimeout() != -1L) {
                // -1 marks an unset timeout, and values are in seconds: getConnectTimeout()
                // returning 3 gives a 3-second connect timeout, while -1 falls back to 10 seconds.
                // The read and write timeouts below follow the same rule.
                builder.connectTimeout(extendedClientConfig.getConnectTimeout(), TimeUnit.SECONDS);
            } else {
                builder.connectTimeout(10L, TimeUnit.SECONDS);
            }

            if (extendedClientConfig.getReadTimeout() != -1L) {
                builder.readTimeout(extendedClientConfig.getReadTimeout(), TimeUnit.SECONDS);
            } else {
                builder.readTimeout(10L, TimeUnit.SECONDS);
            }

            if (extendedClientConfig.getWriteTimeout() != -1L) {
                builder.writeTimeout(extendedClientConfig.getWriteTimeout(), TimeUnit.SECONDS);
            } else {
                builder.writeTimeout(10L, TimeUnit.SECONDS);
            }
        }
        //连接池不保留空闲连接，keepAlive为1s
        builder.connectionPool(new ConnectionPool(0,1,TimeUnit.SECONDS));

        // Built once here and reused by each execute call.
        client = builder.build();
    }

    //子类负责实现SrcRequest--buildRequest-->OkHttp的Request
    public abstract Request buildRequest(SrcRequest request);

    //子类负责实现OkHttp的Response--parseResponse-->SrcResponse
    public abstract SrcResponse parseResponse(Response response, SrcRequest request);

    //SrcRequest-->SrcResponse，请求发往直连IP
    @Override
    public SrcResponse execute(@NonNull SrcRequest srcRequest, String ipAddress, OkHttpClient client) throws IOException {
        Object[] args = {srcRequest, ipAddress, client};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5917903)) {
            return (SrcResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5917903);
        }
        // The subclass builds the request with its usual host. Only the host is then replaced: for
        // an https URL on port 8443 with path /a, the scheme, port and path stay and only the host
        // becomes ipAddress.
        Request request = buildRequest(srcRequest);
        HttpUrl url = request.url()
                             .newBuilder()
                             .host(ipAddress)//设置为ip地址;
                             .build();
        //直连IP除了Host是IP外，其它的Scheme、端口、路径等保持不变
        request = request.newBuilder()
                         .url(url)//HTTP请求Host由域名配置为直连IP地址
                         .build();
        PhoenixLogger.log("Phoenix", "======> SrcRequest: " + srcRequest.getClass());
        //调用OkHttp的请求
        Response response = this.client.newCall(request).execute();
        // An IOException from the call goes to the caller. parseResponse gets the original
        // srcRequest along with the response, so it can map the result back.
        return parseResponse(response, srcRequest);
    }

}
