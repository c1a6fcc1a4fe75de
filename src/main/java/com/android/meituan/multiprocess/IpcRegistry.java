/*
 * Maps each process name to the URI of the provider serving calls into that process, in a
 * concurrent map so registration and lookups from pool threads can overlap.
 */
package com.android.meituan.multiprocess;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Which content provider (by URI) serves calls into each process, by process name. */
public class IpcRegistry {
    private final Map<String, String> providers = new ConcurrentHashMap<>();

    public void register(String processName, String providerUri) {
        // Null names or URIs are ignored, and registering a process again replaces its URI.
        if (processName != null && providerUri != null) {
            providers.put(processName, providerUri);
        }
    }

    public String getProviderUri(String processName) {
        // ConcurrentHashMap rejects null keys, so a null name is answered here.
        return processName == null ? null : providers.get(processName);
    }
}
