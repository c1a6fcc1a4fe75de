/*
 * Keeps one OfflineDownloader per module and bundle pair in a static HashMap. getOrCreateClient is
 * synchronized on the class, so the lookup and any creation for a key cannot interleave between
 * callers of this method. On a miss it gathers Interceptor2 instances in a fixed order: the global
 * ModuleConfig from ConfigHolder, the first ModuleConfig service loaded for the module name, then
 * the provider's ModuleConfig for that module. It passes the list to NetworkMonitor, builds the
 * downloader and stores it. Later calls return the stored instance whatever Context they pass.
 */
package com.meituan.android.mrn.network;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.config.ConfigHolder;
import com.meituan.android.mrn.config.ServiceLocator;
import com.meituan.android.mrn.module.ModuleConfig;
import com.meituan.android.mrn.monitor.network.NetworkMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestClientCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nothing in this class removes entries, so each stored downloader stays in the map once
     * created.
     */
    public static Map<String, OfflineDownloader> clientCache = new HashMap<String, OfflineDownloader>();

    public synchronized static OfflineDownloader getOrCreateClient(Context context, String moduleName, String bundleName) {
         Object[] objects = {context,  moduleName,  bundleName};
        ChangeQuickRedirect changeQuickRedirect = RequestClientCache.changeQuickRedirect;
        boolean isSupport = PatchProxy.isSupport(objects, (Object) null, changeQuickRedirect, 4999745);
        if ( isSupport) {
            return (OfflineDownloader)PatchProxy.accessDispatch(objects, (Object) null,  changeQuickRedirect, 4999745);
        } else {
            // cache key: bundle name, prefixed with the module name when one is given
            String modelName = null;
            // Example: module "pay" and bundle "main" give the key "pay_main", while an empty or
            // null module gives just "main".
            if (TextUtils.isEmpty(moduleName)) {
                modelName = bundleName;
            } else {
                modelName = String.format("%s_%s", new Object[]{moduleName, bundleName});
            }

            OfflineDownloader downloader = null;
            // A key mapped to null is treated like a missing key and leads to a new downloader.
            if (clientCache.containsKey(modelName)) {
                downloader = (OfflineDownloader)clientCache.get(modelName);
            }

            if (downloader == null) {
                // collect interceptors from the global config, the module's service and the provider
                List<Interceptor2> interceptors = new ArrayList();
                ModuleConfig moduleConfig = ConfigHolder.getInstance().getModuleConfig();
                // Interceptors are appended in the order of these three sources, so the global
                // ones come first in the chain.
                if (moduleConfig != null && moduleConfig.getInterceptors() != null && moduleConfig.getInterceptors().size() > 0) {
                    interceptors.addAll(moduleConfig.getInterceptors());
                }

                List configs;
                // The service loader is queried only for a non-empty module name and only once it
                // is initialised, and only the first returned config is used.
                if (!TextUtils.isEmpty(moduleName) && ServiceLoaderManager.isInitialized()) {
                    configs = ServiceLoaderManager.loadServices(ModuleConfig.class, moduleName);
                    if (!CollectionUtils.isEmpty(configs) && configs.get(0) != null) {
                        interceptors.addAll(((ModuleConfig)configs.get(0)).getInterceptors());
                    }
                }

                // Queried even when moduleName is empty; a null config adds nothing.
                ModuleConfig serviceModuleConfig = ServiceLocator.getProviderOrDefault().getModuleConfig(moduleName);
                if (serviceModuleConfig != null) {
                    configs = serviceModuleConfig.getInterceptors();
                    if (!CollectionUtils.isEmpty(configs)) {
                        interceptors.addAll(configs);
                    }
                }

                // NetworkMonitor receives the assembled list before the downloader is built from
                // it.
                NetworkMonitor.getInstance().addInterceptors(interceptors);
                // The downloader is created with the bundle name, not the cache key, and Context
                // is used only here.
                downloader = OfflineDownloader.create(context, bundleName, interceptors);
                clientCache.put(modelName, downloader);
            }

            return downloader;
        }
    }

}
