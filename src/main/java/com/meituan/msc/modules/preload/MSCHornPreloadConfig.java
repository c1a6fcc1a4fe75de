/*
 * Holds the container's preload switches in one shared Config. Hosts change them by writing to the
 * object getConfig returns, and the static accessors read that same object, so every later check
 * sees the write.
 */
package com.meituan.msc.modules.preload;

/** Preload switches of the container; WebView preloading is off unless the host turns it on. */
public final class MSCHornPreloadConfig {
    private static final MSCHornPreloadConfig INSTANCE = new MSCHornPreloadConfig();
    private final Config config = new Config();

    /** The preload settings. */
    public static class Config {
        /**
         * Defaults until a host writes: both switches false, limit 3.
         */
        public boolean enablePreloadWebView;
        public boolean enablePreloadBasePackage;
        public int preloadAppLimitCount = 3;
    }

    public static MSCHornPreloadConfig getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static boolean enablePreloadWebView() {
        return INSTANCE.config.enablePreloadWebView;
    }

    public static boolean enablePreloadBasePackage() {
        return INSTANCE.config.enablePreloadBasePackage;
    }
}
