/*
 * Resolves the MrnConfig provider. getProviderOrDefault prefers the provider set on ConfigHolder.
 * Otherwise getProvider loads the first MrnConfig registered with ServiceLoaderManager, or
 * DefaultConfigProvider's instance when none is registered, and caches the result in sProvider for
 * later calls.
 */
package com.meituan.android.mrn.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

/**
 * 获取配置provider：外部注入 -> ServiceLoader加载 -> 默认实现
 */
public class ServiceLocator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile lets the double-checked lookup in getProvider hand the chosen provider to other
     * threads.
     */
    public static volatile MrnConfig sProvider;

    public static MrnConfig getProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9924184)) {
            return (MrnConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9924184);
        }
        if (sProvider == null) {
            // The lock is AppEnvironment.class rather than this class. The second null check stops
            // concurrent first callers from loading twice.
            synchronized (AppEnvironment.class) {
                if (sProvider == null) {
                    List<MrnConfig> instances = ServiceLoaderManager.loadServices(MrnConfig.class, null);
                    if (instances != null && instances.size() > 0) {
                        sProvider = instances.get(0);
                    }
                    // After this fallback sProvider is never null, so later calls skip the lock
                    // entirely.
                    if (sProvider == null) {
                        sProvider = DefaultConfigProvider.getInstance();
                    }
                }
            }
        }
        return sProvider;
    }

    public static MrnConfig getProviderOrDefault() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5221980)) {
            return (MrnConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5221980);
        }
        if (ConfigHolder.getInstance().getServiceProvider() != null) {
            return ConfigHolder.getInstance().getServiceProvider();
        } else {
            return getProvider();
        }
    }
}
