/*
 * Keeps app ids in a concurrent set; contains answers false for null before the lookup, since
 * ConcurrentHashMap rejects null keys.
 */
package com.meituan.msc.modules.api;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** App ids exempt from the periodic permission-denial check. */
public final class PermissionWhitelist {
    private static final Set<String> APP_IDS = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private PermissionWhitelist() {
    }

    public static boolean contains(String appId) {
        return appId != null && APP_IDS.contains(appId);
    }
}
