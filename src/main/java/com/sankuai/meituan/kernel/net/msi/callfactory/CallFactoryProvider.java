/*
 * Hands out the RawCallFactory that msi network calls use: selectCallFactory chooses between a
 * custom factory held in CallFactoryConfigHolder's config and a shared request factory. The shared
 * factories are each built once under the class lock and published through volatile fields, so all
 * later callers get the same instance. createCallFactory turns a type name into a NetConfig
 * through CallFactorySelector and wraps it with INetFactoryImpl. The WebSocket path returns the
 * NetConfig itself rather than a call factory.
 */
package com.sankuai.meituan.kernel.net.msi.callfactory;

import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.kernel.net.DefaultNetConfig;
import com.sankuai.meituan.kernel.net.msi.config.CallFactoryConfig;
import com.sankuai.meituan.kernel.net.msi.config.CallFactoryConfigHolder;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import okhttp3.OkHttpClient;

/**
 * msi CallFactory提供者。
 *
 */

public class CallFactoryProvider {
    /**
     * Built lazily by getRequestCallFactory; volatile so the double-checked locking there
     * publishes a fully built instance to other threads.
     */
    public static volatile RetrofitRaw.RawCallFactory requestCallFactory;

    /**
     * Plain OkHttp factory built without any NetConfig, so it lacks the shared dispatcher,
     * timeouts and interceptors that CallFactorySelector sets.
     */
    public static volatile RetrofitRaw.RawCallFactory okHttpCallFactory;

    /**
     * 根据标识选择请求，使用自定义还是默认实现
     *
     * @param useConfig true表示判断使用自定义callFactory，false表示直接返回默认返回
     * @return 请求实例
     */
    public static RetrofitRaw.RawCallFactory selectCallFactory(boolean useConfig) {
        CallFactoryConfig config = CallFactoryConfigHolder.getInstance().getConfig();
        // The custom factory is returned only when all three hold: the caller asks for it, one is
        // configured, and enableMsiPureShark is on; e.g. useConfig true with a configured factory
        // but the switch off still falls back to the shared request factory.
        if (!useConfig || config.getCallFactory() == null || !TunnelConfigManager.enableMsiPureShark()) {
            // 不使用自定义callFactory
            RetrofitRaw.RawCallFactory callFactory = getRequestCallFactory();
            // The shared instance serves every caller of this branch, so it always keeps its
            // default route; no caller's wish changes it for the others.
            if (callFactory instanceof RetrofitRaw.SwitchableCallFactory) {
                ((RetrofitRaw.SwitchableCallFactory) callFactory).setUseConfigured(false);
            }
            return callFactory;
        } else {
            // 使用自定义callFactory
            return config.getCallFactory();
        }
    }

    /**
     * 获取request类型的请求实例
     *
     * @return RawCall.Factory
     */
    public static RetrofitRaw.RawCallFactory getRequestCallFactory() {
        // The unlocked check avoids taking the lock once the instance exists, and the second check
        // inside stops two threads that both saw null from building two factories.
        if (requestCallFactory == null) {
            synchronized (CallFactoryProvider.class) {
                if (requestCallFactory == null) {
                    requestCallFactory = createCallFactory("request");
                }
            }
        }
        return requestCallFactory;
    }

    public static RetrofitRaw.RawCallFactory createCallFactory(String type) {
        // With "request" the selector yields a RequestCallFactory config; an unknown type yields
        // null, which is passed to createCall unchanged.
        return INetFactoryImpl.getInstance().createCall(new CallFactorySelector().createCallFactory(type));
    }

    /**
     * 获取一个OkHttp请求实例
     *
     * @return RawCall.Factory
     */
    public static RetrofitRaw.RawCallFactory getOkHttpCallFactory() {
        if (okHttpCallFactory == null) {
            synchronized (CallFactoryProvider.class) {
                if (okHttpCallFactory == null) {
                    okHttpCallFactory = OkHttpCallFactory.create(new OkHttpClient());
                }
            }
        }
        return okHttpCallFactory;
    }

    /**
     * 获取WebSocket请求使用的配置
     */
    public static DefaultNetConfig getWebSocketCallFactory() {
        // The cast holds for "webSocket" because WebSocketCallFactory extends DefaultNetConfig;
        // the other types extend only NetConfig.
        return (DefaultNetConfig) new CallFactorySelector().createCallFactory("webSocket");
    }

}
