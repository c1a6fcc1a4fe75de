/*
 * Keeps a time-limited cache of IP addresses resolved ahead of time for configured hosts, and
 * drops it when the network changes or the TTL runs out. submitDnsConfig queues applyDnsConfig on
 * a single-thread executor. That method resolves each host in turn and stores one DnsCacheEntry in
 * the shared atomic reference. Unless network-change tracking is disabled, it also registers this
 * class's singleton as a connectivity receiver. Broadcasts are checked on the same executor, and a
 * network type different from the recorded one clears the cache and unregisters the receiver.
 * Readers call getCachedAddresses, which returns null once the entry is gone or expired.
 */
package com.meituan.cronet.nativec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ConnectionUtils;
import com.sankuai.meituan.common.net.DnsCache;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class CronetNativeDNS extends BroadcastReceiver {

    /**
     * One snapshot of resolved addresses. It holds the TTL in seconds, a millisecond timestamp
     * compared by getCachedAddresses, and the network type at resolution time, or -2 when tracking
     * is off.
     */
    public static class DnsCacheEntry {

        /**
         * key为域名，value为通过DnsCache查询到的ip列表
         */
        public HashMap<String, List<String>> addressMap;
        public long ttlSeconds;
        public long timestamp;
        public int networkType;

        public DnsCacheEntry(HashMap<String, List<String>> addressMap, long ttlSeconds, long timestamp, int networkType) {
            this.addressMap = addressMap;
            this.ttlSeconds = ttlSeconds;
            this.timestamp = timestamp;
            this.networkType = networkType;
        }

        public HashMap<String, List<String>> getAddressMap() {
            return this.addressMap;
        }

        public int getNetworkType() {
            return this.networkType;
        }

        public long getTtlSeconds() {
            return this.ttlSeconds;
        }

        public long getTimestamp() {
            return this.timestamp;
        }
    }

    /**
     * Holds at most one entry, set whole by applyDnsConfig and cleared to null by
     * unregisterNetworkReceiver, so readers see either a full snapshot or none.
     */
    public static final AtomicReference<DnsCacheEntry> cache = new AtomicReference<>();

    /**
     * Single thread, so config application and network checks never overlap and run in submission
     * order.
     */
    public static ExecutorService preDnsExecutor = Jarvis.newSingleThreadExecutor("cronet-c-pre-dns-query");

    // 标记网络监听器是否已注册
    public static final AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * Registers the shared singleton on the application context for connectivity broadcasts. The
     * flag is set only after registration returns; a failure is printed and leaves the flag
     * unchanged.
     */
    public static void registerNetworkReceiver(Context context) {
        if (context == null) {
            // 如果上下文为空，则不执行任何操作
            return;
        }
        try {
            // 创建网络状态变化的 Intent 过滤器
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

            // 注册广播接收器来监听网络状态
            context.getApplicationContext().registerReceiver(getInstance(), intentFilter);
            receiverRegistered.set(true);
        } catch (Throwable any) {
            any.printStackTrace();
        }
    }

    /**
     * Clears the cache first, even when context is null, so every caller that detects staleness
     * also discards the entry. compareAndSet lets only one caller unregister the receiver per
     * registration.
     */
    public static void unregisterNetworkReceiver(Context context) {
        // 清空预解析缓存
        cache.set(null);

        if (context == null) {
            return;
        }
        // 如果广播接收者已注册，则注销
        if (receiverRegistered.compareAndSet(true, false)) {
            context.getApplicationContext().unregisterReceiver(getInstance());
        }
    }

    public static class CronetDnsInstanceHolder {
        public static final CronetNativeDNS INSTANCE = new CronetNativeDNS();
        public static CronetNativeDNS getInstance() {
            return INSTANCE;
        }
    }

    public static CronetNativeDNS getInstance() {
        return CronetDnsInstanceHolder.getInstance();
    }

    public CronetNativeDNS() {
    }

    public static HashMap<String, List<String>> getCachedAddresses(Context context) {
        try {
            DnsCacheEntry cacheEntry = cache.get();
            if (cacheEntry == null) {
                return null;
            }
            long ttlSeconds = cacheEntry.getTtlSeconds();
            long timestamp = cacheEntry.getTimestamp();

            // Uses whole seconds after integer division. With ttl 60, 60,999 ms elapsed gives 60,
            // not expired, while 61,000 ms gives 61, expired. An expired entry is cleared through
            // unregisterNetworkReceiver, so later calls return null at once.
            boolean isExpired = (System.currentTimeMillis() - timestamp) / 1000 > ttlSeconds;
            if (isExpired) {
                unregisterNetworkReceiver(context);
                return null;
            }
            return cacheEntry.getAddressMap();
        } catch (Throwable any) {
            any.printStackTrace();
        }
        return null;
    }

    /**
     * Called from onReceive on the DNS executor. If the current network type differs from the
     * stored one, the cache and receiver are dropped; with no entry, nothing happens.
     */
    public static void checkNetworkChanged(Context context) {
        try {
            DnsCacheEntry cacheEntry = cache.get();
            if (cacheEntry == null) {
                return;
            }
            int networkType = cacheEntry.getNetworkType();
            if (ConnectionUtils.getNetworkType(context) != networkType) {
                unregisterNetworkReceiver(context);
            }
        } catch (Throwable any) {
            any.printStackTrace();
        }
    }


    public static void handleDnsConfig(Context context, JsonObject dnsObject) {
        applyDnsConfig(context, dnsObject);
    }

    /**
     * 提交预解析请求，在子线程中执行预解析
     */
    public static void submitDnsConfig(Context context, JsonObject dnsObject) {
        // Only checks that the hosts, timeout and ttl keys exist; their types are validated later
        // by applyDnsConfig on the executor.
        if (dnsObject == null) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            if (!dnsObject.has("hosts") || !dnsObject.has("timeout") || !dnsObject.has("ttl")) {
                return;
            }
            preDnsExecutor.execute(() -> handleDnsConfig(context, dnsObject));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Resolves hosts in array order, skipping non-primitive elements and hosts with no addresses.
     * timeout is a millisecond budget checked after each lookup, so at least one host is resolved
     * and the lookup that crosses the budget is still kept. ttl is stored as seconds. If no
     * address is resolved, nothing changes and any previous entry stays. A non-numeric ttl or
     * timeout throws, which is caught, so nothing is cached.
     */
    public static void applyDnsConfig(Context context, JsonObject dnsObject) {
        if (context == null) {
            return;
        }
        if (dnsObject == null) {
            return;
        }
        try {
            JsonElement hosts = dnsObject.get("hosts");
            if (hosts == null || !hosts.isJsonArray()) {
                return;
            }
            JsonArray hostArrays = hosts.getAsJsonArray();
            if (hostArrays == null || hostArrays.size() <= 0) {
                return;
            }
            JsonElement timeoutElement = dnsObject.get("timeout");
            if (timeoutElement == null || !timeoutElement.isJsonPrimitive()) {
                return;
            }
            JsonElement ttlElement = dnsObject.get("ttl");
            if (ttlElement == null || !ttlElement.isJsonPrimitive()) {
                return;
            }
            int ttl = ttlElement.getAsInt();
            int timeout = timeoutElement.getAsInt();
            long start = System.currentTimeMillis();
            HashMap<String, List<String>> config = new HashMap<>();
            for (JsonElement element : hostArrays) {
                if (!element.isJsonPrimitive()) {
                    continue;
                }
                String host = element.getAsString();
                if (host == null) {
                    continue;
                }
                List<String> ips = DnsCache.resolveHost(host);
                if (ips.size() > 0) {
                    config.put(host, ips);
                }
                boolean isTimeout = (System.currentTimeMillis() - start) > timeout;
                if (isTimeout) {
                    break;
                }
            }
            if (config.size() <= 0) {
                return;
            }
            // networkchanged_disable defaults to false. When it is true, the entry records -2 as
            // its network type and no receiver is registered, so only the TTL ends the entry.
            boolean networkChangedDisable = false;
            if (dnsObject.has("networkchanged_disable")) {
                JsonElement networkChangedDisableElement = dnsObject.get("networkchanged_disable");
                if (networkChangedDisableElement != null && networkChangedDisableElement.isJsonPrimitive()) {
                    networkChangedDisable = networkChangedDisableElement.getAsBoolean();
                }
            }
            int networkType = -2;
            if (!networkChangedDisable) {
                networkType = ConnectionUtils.getNetworkType(context);
            }
            // The timestamp is taken after all lookups finish, so the TTL counts from the end of
            // resolution.
            DnsCacheEntry cacheEntry = new DnsCacheEntry(config, ttl, System.currentTimeMillis(), networkType);
            cache.set(cacheEntry);
            if (!networkChangedDisable) {
                registerNetworkReceiver(context);
            }
        } catch (Throwable any) {
            any.printStackTrace();
        }
    }

    /**
     * Broadcast work moves onto the DNS executor, queued after any pending config application.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        preDnsExecutor.execute(() -> checkNetworkChanged(context));
    }
}
