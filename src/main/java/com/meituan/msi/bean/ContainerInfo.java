/*
 * Mutable description of a container. getBuildInfo builds a fresh map of the three constructor
 * values on each call, and getParams lays the extras over that map.
 */
package com.meituan.msi.bean;

import java.util.HashMap;
import java.util.Map;

/** Describes the hosting container (version, environment, bundle) for reports and env-specific APIs. */
public class ContainerInfo {
    public String version;
    public String env;
    public String bundleName;
    public String containerId;
    public String bizTag;
    public Map<String, Object> extras = new HashMap<>();

    public ContainerInfo(String version, String env, String bundleName) {
        this.version = version;
        this.env = env;
        this.bundleName = bundleName;
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * Returns the live map, so changes made by the caller alter later getParams results.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    /** Build meta for reports: container version, env and bundle. */
    public Map<String, Object> getBuildInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("containerVersion", version);
        info.put("env", env);
        info.put("bundleName", bundleName);
        return info;
    }

    public Map<String, Object> getParams() {
        // Extras are added last, so an extra keyed "env" replaces the build info's env in the
        // returned map.
        Map<String, Object> params = new HashMap<>(getBuildInfo());
        params.putAll(getExtras());
        return params;
    }
}
