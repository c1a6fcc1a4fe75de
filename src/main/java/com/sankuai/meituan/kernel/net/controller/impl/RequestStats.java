/*
 * Keeps one process-wide set of request counters split into six types: api, img, conf, file,
 * report and other. classifyRequest picks the type from a request key and a tunnel name, matching
 * the key by substring against host lists in TunnelConfigManager's request counter config.
 * incrementCount and decrementCount apply that type to a ConcurrentHashMap seeded with zero for
 * each type, and getCounts hands out a copy.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The type fields hold the map keys and are also the values classifyRequest returns.
     */
    public String apiType;
    public String confType;
    public String fileType;
    public String imgType;
    public String otherType;
    public String reportType;
    public Map<String, Long> requestCounts;

    public static RequestStats getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 4308464)) {
            return (RequestStats) PatchProxy.accessDispatch(objArr, null, redirect, 4308464);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Returns true when the key contains any list entry as a substring; for example, "a.b.com/x"
     * matches the pattern "b.com". An empty key, or a null or empty list, gives false.
     */
    public static boolean containsAnyPattern(String key, List<String> patterns) {
        Object[] objArr = {key, patterns};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 11574133)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, 11574133)).booleanValue();
        } else if (TextUtils.isEmpty(key) || patterns == null || patterns.isEmpty()) {
            return false;
        } else {
            for (String pattern : patterns) {
                if (key.contains(pattern)) {
                    return true;
                }
            }
            return false;
        }
    }

    // Maps a request to one of the counter types by its key and tunnel.
    public static String classifyRequest(String key, String tunnel) {
        Object[] objArr = {key, tunnel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 10444913)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, 10444913);
        } else if (TextUtils.isEmpty(key)) {
            // Empty keys and a missing config both fall back to other.
            return getInstance().otherType;
        } else {
            if (TunnelConfigManager.getRequestCounterConfig() == null) {
                return getInstance().otherType;
            }
            // The conf host list is checked before the tunnel, so a conf key sent over shark
            // counts as conf, not api.
            if (containsAnyPattern(key, TunnelConfigManager.getRequestCounterConfig().confHostList)) {
                return getInstance().confType;
            }
            // The tunnel decides next: exactly "shark" gives api, and any name containing "img"
            // gives img. Only after that are the img, file and report host lists tried, in that
            // order.
            if (!TextUtils.isEmpty(tunnel)) {
                if (tunnel.equals("shark")) {
                    return getInstance().apiType;
                }
                if (tunnel.contains("img")) {
                    return getInstance().imgType;
                }
            }
            if (containsAnyPattern(key, TunnelConfigManager.getRequestCounterConfig().imgHostList)) {
                return getInstance().imgType;
            }
            if (containsAnyPattern(key, TunnelConfigManager.getRequestCounterConfig().fileHostList)) {
                return getInstance().fileType;
            }
            // A key that matches none of the lists ends as other.
            return containsAnyPattern(key, TunnelConfigManager.getRequestCounterConfig().reportHostList) ? getInstance().reportType : getInstance().otherType;
        }
    }

    /**
     * The instance is built when this holder class is first initialized, that is on the first
     * getInstance call, and JVM class initialization makes that happen once.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final RequestStats INSTANCE = new RequestStats();

        public static RequestStats getInstance() {
            return INSTANCE;
        }
    }

    public RequestStats() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14748948)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14748948);
            return;
        }
        this.apiType = "api";
        this.imgType = "img";
        this.confType = "conf";
        this.fileType = "file";
        this.reportType = "report";
        this.otherType = "other";
        // Each type is seeded with zero so the lookup in incrementCount and decrementCount finds a
        // value; a type missing from the map would never be counted.
        this.requestCounts = new ConcurrentHashMap<>();
        this.requestCounts.put(this.apiType, 0L);
        this.requestCounts.put(this.imgType, 0L);
        this.requestCounts.put(this.confType, 0L);
        this.requestCounts.put(this.fileType, 0L);
        this.requestCounts.put(this.reportType, 0L);
        this.requestCounts.put(this.otherType, 0L);
    }

    public void incrementCount(String key, String tunnel) {
        Object[] objArr = {key, tunnel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3630269)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3630269);
        } else if (key != null && tunnel != null) {
            String type = classifyRequest(key, tunnel);
            Long count = this.requestCounts.get(type);
            if (count != null) {
                this.requestCounts.put(type, Long.valueOf(count.longValue() + 1));
            }
        }
    }

    public void decrementCount(String key, String tunnel) {
        Object[] objArr = {key, tunnel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2969894)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2969894);
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(tunnel)) {
            String type = classifyRequest(key, tunnel);
            Long count = this.requestCounts.get(type);
            // Counts floor at zero: a decrement at 0 leaves 0, so more events than starts never
            // drive a counter negative.
            if (count != null && count.longValue() > 0) {
                this.requestCounts.put(type, Long.valueOf(count.longValue() - 1));
            }
        }
    }

    public Map<String, Long> getCounts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5175872)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, redirect, 5175872);
        }
        // Returns a HashMap copy, so callers can change the result without touching the live
        // counters.
        return new HashMap<>(this.requestCounts);
    }
}
