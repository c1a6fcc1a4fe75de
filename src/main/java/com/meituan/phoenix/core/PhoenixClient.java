/*
 * Holds a client's identity and the config key that ties it to a fail-over rule. It looks that
 * rule up in the shared store on demand rather than keeping a copy. A Builder starts from a copy
 * of an existing client, lets the caller change the key and parameters, and hands the copy to a
 * PhoenixFactory, so the source client is not changed.
 */
package com.meituan.phoenix.core;

import android.support.annotation.Nullable;

import com.meituan.phoenix.base_interface.PhoenixFactory;
import com.meituan.phoenix.data.ConfigRule;
import com.meituan.phoenix.data.ConfigStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A Phoenix client: the app key, the config key whose rule it follows, and extra parameters (e.g. uuid). */
public class PhoenixClient {
    private final String appKey;
    private String configKey;
    private final Map<String, String> params = new HashMap<>();

    public PhoenixClient(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getConfigKey() {
        return configKey;
    }

    public Map<String, String> getParams() {
        // A read-only view of the live map, not a copy.
        return Collections.unmodifiableMap(params);
    }

    /** The current rule of this client's config key (follows Horn updates), or null. */
    @Nullable
    public ConfigRule getRule() {
        // No config key means no rule, so retry does nothing for this client.
        return configKey == null ? null : ConfigStore.getInstance().find(configKey);
    }

    /** Retries go out on Phoenix's own OkHttp client when the rule says so, else back through the host chain. */
    public boolean isSelfRequestEnabled() {
        ConfigRule rule = getRule();
        return rule != null && rule.selfRequest;
    }

    public Builder builder() {
        return new Builder(this);
    }

    /** Sets the config key and parameters, then lets a factory build the fail-over object. */
    public static class Builder {
        private final PhoenixClient client;

        /**
         * Copies key and parameters so the builder's changes stay off the source client.
         */
        Builder(PhoenixClient source) {
            client = new PhoenixClient(source.appKey);
            client.configKey = source.configKey;
            client.params.putAll(source.params);
        }

        public Builder configKey(String configKey) {
            client.configKey = configKey;
            return this;
        }

        public Builder addParam(String key, String value) {
            client.params.put(key, value);
            return this;
        }

        public <T> T build(PhoenixFactory<T> factory) {
            return factory.create(client);
        }
    }
}
