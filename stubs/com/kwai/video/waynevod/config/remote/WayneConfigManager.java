// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): named remote configs handed to the SDK at init.
package com.kwai.video.waynevod.config.remote;

import java.util.concurrent.ConcurrentHashMap;

public class WayneConfigManager {
    private static final WayneConfigManager INSTANCE = new WayneConfigManager();
    private final ConfigProvider provider = new ConfigProvider();

    public static WayneConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigProvider getConfigProvider() {
        return provider;
    }

    public static class ConfigProvider {
        private final ConcurrentHashMap<String, String> configs = new ConcurrentHashMap<>();

        public String getConfig(String name) {
            return configs.get(name);
        }

        public void putConfig(String name, String value) {
            configs.put(name, value);
        }
    }
}
