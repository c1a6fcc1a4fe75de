/*
 * Holds the settings msi uses to choose its call path: an enabled flag, an optional custom
 * RawCallFactory and a MsiCallHandler. Instances come from Builder.build, which copies the
 * builder's fields. A config built with no custom factory makes getCallFactory return null, and
 * CallFactoryProvider then falls back to its shared request factory.
 */
package com.sankuai.meituan.kernel.net.msi.config;

import com.sankuai.meituan.kernel.net.msi.MsiCallHandler;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

/**
 * msi使用的Call.CallFactory相关配置，集中统一管理
 */

public class CallFactoryConfig {
    public boolean enabled;
    public RetrofitRaw.RawCallFactory callFactory;
    public MsiCallHandler callHandler;

    /**
     * 获取msi使用的callFactory
     *
     * @return callFactory
     */
    public RetrofitRaw.RawCallFactory getCallFactory() {
        return callFactory;
    }

    /**
     * 获取请求处理器
     *
     * @return 请求处理器
     */
    public MsiCallHandler getCallHandler() {
        return callHandler;
    }

    /**
     * 是否启用
     *
     * @return 是否
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 用于构造CallFactoryConfig实例的建造器
     */
    public static final class Builder {
        /**
         * Defaults to true, so a builder with nothing set yields an enabled config; callFactory
         * and callHandler default to null.
         */
        public boolean enabled = true;
        public RetrofitRaw.RawCallFactory callFactory;
        public MsiCallHandler callHandler;

        /**
         * 构建一个config实例
         *
         * @return CallFactoryConfig
         */
        public CallFactoryConfig build() {
            // Fields are copied, so changing the builder after build leaves the returned config as
            // it was, though the factory and handler objects are shared.
            CallFactoryConfig config = new CallFactoryConfig();
            config.enabled = enabled;
            config.callFactory = callFactory;
            config.callHandler = callHandler;
            return config;
        }
    }
}
