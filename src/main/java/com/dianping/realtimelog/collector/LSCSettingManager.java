/*
 * Holds the remote settings for one service category, one manager per category in a static map.
 * Construction reads the cached Horn value for key "LSC_" plus the category, parses it with Gson
 * into LSCHornConfiguration, and registers a callback so later pushed values are parsed the same
 * way. Every parse replaces the whole configuration and is passed to a snapshot of the registered
 * listeners, with shouldNotify false for the cached value and true for pushed updates. The getters
 * read whichever configuration is current.
 */
package com.dianping.realtimelog.collector;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.realtimelog.json.GsonHolder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LSCSettingManager {
    public static Map<String, LSCSettingManager> instances;
    public List<ConfigListener> listeners;
    public LSCHornConfiguration configuration;

    static {
        instances = new ConcurrentHashMap<>();
    }

    public LSCSettingManager(final String serviceCategory) {
        listeners = new ArrayList<>();
        configuration = new LSCHornConfiguration();

        // Runs inside the constructor while the listener list is still empty, so the cached-value
        // dispatch reaches no listener; listeners added later see only pushed updates.
        registerHorn(serviceCategory);
    }

    public final void registerHorn(String serviceCategory) {
        String hornKey = String.format("%s%s", "LSC_", serviceCategory);
        String cachedConfig = Horn.accessCache(hornKey);
        parseConfig(cachedConfig, false);
        Horn.register(hornKey, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // A callback whose first flag is false is ignored and the current configuration
                // stays in place.
                if (b) {
                    parseConfig(s, true);
                }
            }
        });
    }

    public final void parseConfig(String config, boolean shouldNotify) {
        if (!TextUtils.isEmpty(config)) {
            try {
                // The class has a no-arg constructor, so Gson keeps the field defaults for any key
                // missing from the JSON.
                configuration = GsonHolder.gson.fromJson(config, LSCHornConfiguration.class);
            } catch (Exception e) {

                // Malformed JSON falls back to all defaults instead of keeping the previous
                // values.
                configuration = new LSCHornConfiguration();
            }
        } else {
            // An empty or null value also yields defaults, and those defaults disable logging
            // because lLogDisabled starts as true.
            configuration = new LSCHornConfiguration();
        }

        dispatchConfig(configuration, shouldNotify);
    }

    public final void dispatchConfig(LSCHornConfiguration configuration, boolean shouldNotify) {
        // Works on an array copy taken under the lock, so listeners run outside it and an
        // addListener during dispatch does not disturb the loop.
        ConfigListener[] listeners = getListeners();
        if (listeners != null && listeners.length > 0) {
            for (ConfigListener listener : listeners) {
                if (listener != null) {
                    listener.onConfigChanged(configuration, shouldNotify);
                }
            }
        }
    }

    public final ConfigListener[] getListeners() {
        synchronized (this) {
            if (listeners.isEmpty()) {
                // Returns null rather than an empty array; dispatchConfig checks for both.
                return null;
            }
            return listeners.toArray(new ConfigListener[0]);
        }
    }

    public static LSCSettingManager getInstance(final String serviceCategory) {
        if (!TextUtils.isEmpty(serviceCategory)) {
            // Only recognised category strings get a manager; any other value returns null.
            if (TextUtils.equals(serviceCategory, ServiceCategory.LSC_SERVICE_CATEGORY_LOGS.getValue())
                    || TextUtils.equals(serviceCategory, ServiceCategory.LSC_SERVICE_CATEGORY_METRICS.getValue())
                    || TextUtils.equals(serviceCategory, ServiceCategory.LSC_SERVICE_CATEGORY_METRICS.getValue())) {
                // The class lock makes lookup and creation one step, so two threads cannot each
                // build a manager for the same category.
                synchronized (LSCSettingManager.class) {
                    LSCSettingManager instance = instances.get(serviceCategory);
                    if (instance == null) {
                        instance = new LSCSettingManager(serviceCategory);

                        instances.put(serviceCategory, instance);
                    }
                    return instance;
                }
            }
        }
        return null;
    }

    public void addListener(ConfigListener listener) {
        synchronized (this) {
            // Duplicates, by equals, are ignored.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public boolean isLogEnabled() {
        // Inverts the stored flag, so with the default configuration this returns false.
        return !configuration.lLogDisabled;
    }

    public int getTriggerInterval() {
        return configuration.triggerInterval;
    }

    public int getTriggerCount() {
        return configuration.triggerCount;
    }

    public int getMaxConcurrentRequests() {
        return configuration.maxConcurrentRequests;
    }

    public int getRequestRetryLimit() {
        return configuration.requestRetryLimit;
    }

    public double getUploadMetrics() {
        return configuration.uploadMetrics;
    }

    public double getNetworkMetrics() {
        return configuration.networkMetrics;
    }

    public long getNetworkUsagePerDay() {
        // Zero or negative values fall back to 10 * 1024 = 10240.
        return configuration.networkUsagePerDay > 0 ? configuration.networkUsagePerDay : 10 * 1024L;
    }

    public boolean isMsiApiDisabled() {
        return configuration.isMSIApiDisabled;
    }

    public int getRequestCapacity() {
        return configuration.requestCapacity;
    }

    public boolean isTriggerOnHide() {
        return configuration.triggerOnHide;
    }

    @Keep
    public static class LSCHornConfiguration {

        @SerializedName("lsc.disabled")
        public boolean lLogDisabled = true;

        @SerializedName("lsc.trigger.interval")
        public int triggerInterval = 15;

        @SerializedName("lsc.trigger.count")
        public int triggerCount = 15;

        @SerializedName("lsc.trigger.appEvents")
        public boolean triggerOnHide = true;

        @SerializedName("lsc.network.maxConcurrentRequests")
        public int maxConcurrentRequests = 1;

        @SerializedName("lsc.queue.capacity")
        public int requestCapacity = 200;

        @SerializedName("lsc.network.maxNumRetries")
        public int requestRetryLimit = 1;

        @SerializedName("lsc.network.retryInterval")
        public int requestRetryDelay = 30;

        @SerializedName("lsc.sampleRate.uploadMetrics")
        public double uploadMetrics = 0.1;

        @SerializedName("lsc.sampleRate.networkMetrics")
        public double networkMetrics = 0.1;

        @SerializedName("lsc.network.usagePerDay")
        public long networkUsagePerDay = 10 * 1024;

        @SerializedName("lsc.msi.disabled")
        public boolean isMSIApiDisabled = false;

    }

    public interface ConfigListener {
        /**
         * shouldNotify is false for the cached value read at construction and true for updates
         * pushed through the Horn callback.
         */
        void onConfigChanged(LSCHornConfiguration configuration, boolean shouldNotify);
    }

}
