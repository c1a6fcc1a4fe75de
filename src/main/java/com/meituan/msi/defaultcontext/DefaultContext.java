/*
 * Abstract app-level config: subclasses give the route scheme and module, while this class keeps a
 * general sample rate plus per-API overrides that getSampleRate resolves.
 */
package com.meituan.msi.defaultcontext;

import com.meituan.msi.context.ContainerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * App-level config the host sets at start: URL scheme and module (host part) of the app's page routes, and
 * report sample rates the page can tune (customSampling).
 */
public abstract class DefaultContext implements ContainerConfig {
    /**
     * Stays -1 until setSampling runs; both fields are volatile so a value set on one thread is
     * read by others.
     */
    private volatile int generalRate = -1;
    private volatile Map<String, Integer> sampling = new HashMap<>();

    public abstract String getScheme();

    public abstract String getModule();

    /**
     * A null scope counts as "default": makeKey(null, "x") and makeKey("default", "x") both give
     * "default.x".
     */
    public static String makeKey(String scope, String name) {
        return (scope == null ? "default" : scope) + "." + name;
    }

    public void setSampling(int generalRate, Map<String, Integer> customSampling) {
        this.generalRate = generalRate;
        // Copied, so later edits to the caller's map don't change lookups; null gives an empty
        // map.
        this.sampling = customSampling == null ? new HashMap<String, Integer>() : new HashMap<>(customSampling);
    }

    @Override
    public int getSampleRate(String scope, String name) {
        Integer rate = sampling.get(makeKey(scope, name));
        // A per-API entry wins over the general rate: with {"default.x": 100} and general 5000,
        // API x gets 100 and every other API 5000.
        return rate != null ? rate : generalRate;
    }
}
