/*
 * Maps a type name to a NetConfig that tunes the OkHttp client built for it. Through
 * onOkHttpBuild, each of the four configs puts the builder on one static Dispatcher shared by
 * every type, sets 10-second connect, read and write timeouts, and adds MsiCommonInterceptor.
 * Request and download also add MsiRequestInterceptor and an MsiEventListener, and only request
 * turns on shark, risk and mock. Because the dispatcher is shared, its limit of 20 concurrent
 * asynchronous calls applies to all clients built from these configs together.
 */
package com.sankuai.meituan.kernel.net.msi.callfactory;

import android.support.annotation.NonNull;

import com.sankuai.meituan.kernel.net.DefaultNetConfig;
import com.sankuai.meituan.kernel.net.NetConfig;
import com.sankuai.meituan.kernel.net.msi.interceptor.MsiCommonInterceptor;
import com.sankuai.meituan.kernel.net.msi.okhttp3.MsiOkHttpEvents;
import com.sankuai.meituan.kernel.net.msi.okhttp3.MsiRequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * 产生对应类型的NetConfig
 */
public class CallFactorySelector {
    public static Dispatcher dispatcher;

    /**
     * Creates the dispatcher on the first call and sets both limits to 20, so at most 20
     * asynchronous calls run at once overall and at most 20 per host; later calls return the same
     * object.
     */
    public static Dispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(20);
            dispatcher.setMaxRequestsPerHost(20);
        }

        return dispatcher;
    }

    /**
     * Type names must match exactly, case included, so "Request" or "websocket" returns null; a
     * null type throws NullPointerException from the string switch.
     */
    public NetConfig createCallFactory(String type) {
        switch (type) {
            case "request":
                return new CallFactorySelector.RequestCallFactory();
            case "download":
                return new CallFactorySelector.DownloadCallFactory();
            case "upload":
                return new CallFactorySelector.UploadCallFactory();
            case "webSocket":
                return new CallFactorySelector.WebSocketCallFactory();
            default:
                return null;
        }
    }

    /**
     * Used by every onOkHttpBuild below, so all the configs share one dispatcher.
     */
    public static Dispatcher getSharedDispatcher() {
        return getDispatcher();
    }

    /**
     * Download config: same client setup as requests, but it does not override enableShark,
     * enableRisk or enableMock, so those keep what NetConfig returns.
     */
    public static class DownloadCallFactory extends NetConfig {
        /**
         * 更新额外的拦截器
         *
         * @param builder OkHttp builder
         */
        @Override
        public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            // 10000 ms is 10 seconds for each of connect, read and write; MsiCommonInterceptor is
            // one shared instance, while MsiRequestInterceptor and the event listener are created
            // anew on every build.
            builder.dispatcher(getSharedDispatcher())
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(MsiCommonInterceptor.InstanceHolder.getInstance())
                    .addInterceptor(new MsiRequestInterceptor())
                    .eventListener(new MsiOkHttpEvents.MsiEventListener());
        }
    }

    /**
     * Upload config: only the shared dispatcher, timeouts and common interceptor, with no
     * MsiRequestInterceptor or event listener.
     */
    public static class UploadCallFactory extends NetConfig {
        /**
         * 更新额外的拦截器
         *
         * @param builder OkHttp builder
         */
        @Override
        public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            builder.dispatcher(getSharedDispatcher())
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(MsiCommonInterceptor.InstanceHolder.getInstance());
        }
    }

    /**
     * Config behind CallFactoryProvider's shared request factory; the only one here that returns
     * true from enableShark, enableRisk and enableMock.
     */
    public static class RequestCallFactory extends NetConfig {
        @Override
        public boolean enableShark() {
            return true;
        }

        @Override
        public boolean enableRisk() {
            return true;
        }

        /**
         * 是否启用mock请求
         *
         * @return 是否启用
         */
        @Override
        public boolean enableMock() {
            return true;
        }

        /**
         * 更新额外的拦截器
         *
         * @param builder OkHttp builder
         */
        @Override
        public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            builder.dispatcher(getSharedDispatcher())
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(MsiCommonInterceptor.InstanceHolder.getInstance())
                    .addInterceptor(new MsiRequestInterceptor())
                    .eventListener(new MsiOkHttpEvents.MsiEventListener());
        }
    }

    /**
     * Extends DefaultNetConfig rather than NetConfig, which is what lets
     * CallFactoryProvider.getWebSocketCallFactory cast the result; its client setup matches the
     * upload one.
     */
    public static class WebSocketCallFactory extends DefaultNetConfig {

    /**
     * 更新额外的拦截器
     *
     * @param builder OkHttp builder
     */
    @Override
    public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
      builder.dispatcher(getSharedDispatcher())
          .connectTimeout(10000L, TimeUnit.MILLISECONDS)
          .readTimeout(10000L, TimeUnit.MILLISECONDS)
          .writeTimeout(10000L, TimeUnit.MILLISECONDS)
          .addInterceptor(MsiCommonInterceptor.InstanceHolder.getInstance());
    }
  }


}
