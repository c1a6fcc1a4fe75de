/*
 * Gson fills the public fields by matching names with JSON keys. Any key the JSON omits keeps its
 * Java default (false, 0 or null), except samplePercent. Sections typed as JsonObject or
 * JsonElement are stored as raw Gson trees rather than typed objects.
 */
package com.meituan.cronet.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** The remote (Horn) Cronet config as Gson reads it: switches, host lists, degrade rules and the engine's tuning values. */
public class CronetRemoteConfig {
    /** The JSON this config was read from (set after parsing). */
    public transient String rawJson;

    public boolean enabled;
    public boolean cronetEnabled;
    public boolean sdkReady;
    public boolean legacyEnabled;
    public boolean extraFlagEnabled;
    public boolean preloadEnabled;
    public boolean baseEnabled;
    public boolean cachedSwitchOn;
    public boolean secondarySwitchEnabled;
    public boolean urlFilterEnabled;
    public boolean statusEnabled;
    public boolean errorCodeEnabled;

    /**
     * Stays at 100 when the JSON omits it, because Gson runs field initializers when it builds the
     * object through the implicit no-arg constructor.
     */
    public int samplePercent = 100;
    public int priority;
    public int foregroundFallbackThreshold;
    public int backgroundFallbackThreshold;
    public long degradeTime;

    /**
     * Each list or map is null, not empty, when its key is missing, so readers must check for
     * null.
     */
    public List<String> processNames;
    public List<String> redirectHosts;
    public List<String> quicHosts;
    public List<String> urlHosts;
    public List<String> allowedHosts;
    public List<String> specialHosts;
    public List<String> preconnectHosts;
    public List<Integer> codeWhitelist;
    public List<Integer> errorCodes;
    public List<Integer> degradeCodes;
    public Map<String, String> hostOverrides;

    /**
     * Stored as JsonObject, so unknown keys inside these sections survive parsing.
     */
    public JsonObject statusConfig;
    public JsonObject dnsConfig;
    public JsonObject extraConfig;
    public JsonObject hostConfig;

    /** QUIC options handed to the engine builder. */
    public JsonObject C;
    /** Report options for the engine; reporting is off unless d is set. */
    public boolean d;
    public JsonElement U;
    public JsonElement i;

    /** Engine tuning values, passed to the engine as given. */
    public String e;
    public String f;
    public String l;
    public String m;
    public String n;
    public String o;
    public String p;
    public String q;
    public String r;
    public String s;
    public String t;
    public String u;
    public String v;
    public String w;
    public String x;
    public String y;
    public String z;
}
