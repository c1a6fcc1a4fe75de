/*
 * Keeps one process-wide holder, created lazily by getInstance, whose config starts as a default
 * build with enabled true and no custom factory or handler.
 */
package com.sankuai.meituan.kernel.net.msi.config;

/**
 * msi使用CallFactoryConfig管理类，包含自定义的callFactory和callHandler设置
 */

public class CallFactoryConfigHolder {
    public static volatile CallFactoryConfigHolder instance;

    /**
     * 配置
     */
    public CallFactoryConfig config;

    public CallFactoryConfigHolder() {
        // Starts with a non-null config so callers such as CallFactoryProvider.selectCallFactory
        // can read it without a null check.
        config = new CallFactoryConfig.Builder().build();
    }

    /**
     * Double-checked locking; the volatile field makes the constructed holder and its config
     * visible to other threads.
     */
    public static CallFactoryConfigHolder getInstance() {
        if (instance == null) {
            synchronized (CallFactoryConfigHolder.class) {
                if (instance == null) {
                    instance = new CallFactoryConfigHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 获取配置
     *
     * @return 配置
     */
    public CallFactoryConfig getConfig() {
        return config;
    }
}
