/*
 * Finds the AppPolicy for a package by checking the alias cache first, then the name cache, and
 * only then the service loader. Policies it loads are cached by name in static maps, all under the
 * class lock. A miss is never cached, so the next call queries the service loader again.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentResolver {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static Map<String, AppPolicy> cacheByName = new HashMap<>();
    public static Map<String, AppPolicy> cacheByAlias = new HashMap<>();

    public synchronized static AppPolicy resolve(String packAlias, String packName) {
        if (PatchProxy.isSupport(new Object[]{packAlias, packName}, null, changeQuickRedirect, 15401853)) {
            return (AppPolicy)PatchProxy.accessDispatch(new Object[]{packAlias, packName}, null, changeQuickRedirect, 15401853);
        }
        if (!TextUtils.isEmpty(packAlias) && cacheByAlias.containsKey(packAlias)) {
            return cacheByAlias.get(packAlias);
        }
        if (TextUtils.isEmpty(packName)) {
            return null;
        }
        if (cacheByName.containsKey(packName)) {
            return cacheByName.get(packName);
        }
        // Before the service loader is initialized, no lookup is attempted and nothing is cached,
        // so a later call can still succeed.
        if (ServiceLoaderManager.isInitialized()) {
            List<AppPolicy> policies = ServiceLoaderManager.loadServices(AppPolicy.class, packName);
            if (policies != null && policies.size() > 0) {
                // Only the first service registered under the name is used and cached.
                AppPolicy policy = policies.get(0);
                cacheByName.put(packName, policy);
                return policy;
            }
        }
        return null;
    }
}
