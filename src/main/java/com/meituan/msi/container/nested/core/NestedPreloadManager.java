/*
 * Resolves a NestedPageProvider for a container type and runs its preload, passing failures back.
 * Providers are found through ServiceLoaderManager's service map, created by reflection the first
 * time a type is asked for, and cached in a shared concurrent map, so later calls for that type
 * reuse one instance.
 */
package com.meituan.msi.container.nested.core;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.msi.container.nested.api.NestedPageProvider;
import com.meituan.msi.container.nested.api.PreloadFailCallback;
import com.meituan.msi.container.nested.bean.PreloadParams;
import com.meituan.msi.log.MsiLog;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 预加载方案的管理，通过ServiceLoader加载各容器的NestedPageProvider
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NestedPreloadManager {

    /**
     * Cache keyed by container type; only successfully created providers are stored, so a failed
     * creation is tried again on the next call.
     */
    public static final Map<String, NestedPageProvider> providers = new ConcurrentHashMap<>();

    public static NestedPageProvider getProvider(String type){
        if (TextUtils.isEmpty(type)) {
            MsiLog.log("MSINestedHelper getMSINestedChildPageProvider type is empty");
            return null;
        }
        if (providers.get(type) != null) {
            return providers.get(type);
        }
        // The service map entry for NestedPageProvider maps each type to a provider class name; an
        // unlisted type is logged as not found and yields null.
        Map<String, String> providerClasses = (Map<String, String>) ServiceLoaderManager.getServiceMap().get(NestedPageProvider.class.getName());
        if (providerClasses != null && providerClasses.containsKey(type)) {
            // Checked again under the class lock so two threads asking for the same uncached type
            // create just one instance.
            synchronized (NestedPreloadManager.class) {
                if (providers.get(type) != null) {
                    return providers.get(type);
                } else {
                    try {
                        // Needs the named class to have an accessible no-argument constructor;
                        // each caught reflection failure is logged and falls through to null.
                        NestedPageProvider loadProvider = (NestedPageProvider) Class.forName(providerClasses.get(type)).newInstance();
                        providers.put(type, loadProvider);
                        return loadProvider;
                    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                        MsiLog.log("MSINestedHelper getMSINestedChildPageProvider type:" + type + " newInstance error:" + e.getMessage());
                    }
                }
            }
        } else {
            MsiLog.log("MSINestedHelper getMSINestedChildPageProvider type:" + type + " not found");
        }
        return null;
    }

    public static void preload(
            Context context,
            String type,
            PreloadParams params,
            PreloadFailCallback callback
    ) {
        NestedPageProvider provider = getProvider(type);
        // A missing provider, including one for an empty type, reports code 500 without calling
        // any provider.
        if (provider == null) {
            if (callback != null) {
                callback.onFail(500, "provider is null");
            }
            return;
        }
        // Wraps the caller's callback so each failure is logged before it is forwarded; with a
        // null caller callback the failure is only logged.
        provider.preloadPage(context, params, new PreloadFailCallback() {
            @Override
            public void onFail(int result, String message) {
                MsiLog.log("preload fail errCode = " + result + " errMsg = " + message);
                if (callback != null) {
                    callback.onFail(result, message);
                }
            }
        });
    }
}
