/*
 * Loads IMRNConfigProvider services from the service loader and files each one under the value its
 * getBundleName returns, along with the React packages it supplies. The config and module queries
 * then answer from these static maps, which loadProviders fills. Every method is synchronized on
 * the class, so loading and querying never interleave.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.module.ModuleConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProviderRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a business name to its providers, in load order.
     */
    public static Map<String, List<IMRNConfigProvider>> providersByBiz = new HashMap<>();
    /**
     * Maps a business name to the packages its providers return from getPackages; getModules reads
     * it.
     */
    public static Map<String, List<ReactPackage>> modulesByBiz = new HashMap<>();
    /**
     * Holds view manager packages from every provider, whatever the business. getAllModules
     * returns this list itself.
     */
    public static List<ReactPackage> allModules = new ArrayList<>();
    /**
     * Provider names still waiting to load. An entry is removed once it loads, and null means the
     * service map has not been read yet.
     */
    public static Map<String, String> providerNames;

    public synchronized static Map<String, String> getConfig(String configKey, WritableMap params) {
        if (PatchProxy.isSupport(new Object[]{configKey, params}, null, changeQuickRedirect, 15408340)) {
            return (Map<String, String>)PatchProxy.accessDispatch(new Object[]{configKey, params}, null, changeQuickRedirect, 15408340);
        }
        if (TextUtils.isEmpty(configKey)) {
            return null;
        }

        // The key must have exactly three underscore-separated parts: "mrn_food_home" gives
        // business "food" and bundle "home". "mrn_food", or any key with extra underscores, yields
        // null.
        String[] keys = configKey.split("_");
        if (keys.length != 3) {
            return null;
        }

        return getConfigForBiz(keys[1], keys[2], params);
    }

    public synchronized static Map<String, String> getConfigForBiz(String biz, String bundle, WritableMap params) {
        if (PatchProxy.isSupport(new Object[]{biz, bundle, params}, null, changeQuickRedirect, 15993122)) {
            return (Map<String, String>)PatchProxy.accessDispatch(new Object[]{biz, bundle, params}, null, changeQuickRedirect, 15993122);
        }
        if (providersByBiz == null ||
                TextUtils.isEmpty(biz) ||
                TextUtils.isEmpty(bundle)) {
            return null;
        }

        List<IMRNConfigProvider> providers = providersByBiz.get(biz);
        if (providers == null || providers.size() <= 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // Providers are merged in list order, so a later provider's value replaces an earlier one
        // for the same key.
        for (IMRNConfigProvider provider : providers) {
            if (provider == null) {
                continue;
            }
            Map<String, String> m = provider.getBundleConfigs(bundle);
            if (m != null) {
                map.putAll(m);
            }
            // For each provider, the parameterized values are merged after its plain bundle
            // configs, so they win on equal keys.
            if (params != null) {
                m = provider.getConfigWithParams(bundle, params);
                if (m != null) {
                    map.putAll(m);
                }
            }
        }
        // When providers exist but all of them return null, the result is an empty map, not null.
        return map;
    }

    public synchronized static List<ReactPackage> getModules(String biz, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{biz, bundleName}, null, changeQuickRedirect, 5341379)) {
            return (List<ReactPackage>)PatchProxy.accessDispatch(new Object[]{biz, bundleName}, null, changeQuickRedirect, 5341379);
        }
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(bundleName)) {
            return null;
        }

        List<IMRNConfigProvider> providers = providersByBiz.get(biz);
        if (providers == null || providers.size() <= 0) {
            return null;
        }
        // Each pair names a module in first. An empty second asks for the whole module; otherwise
        // second names one entry, which is compared against ModuleConfig.getName.
        List<ConfigPair> pairs = new ArrayList<>();
        for (IMRNConfigProvider provider : providers) {
            List<ConfigPair> list = provider.getBundleItems(bundleName);
            if (list != null) {
                pairs.addAll(list);
            }
        }
        if (pairs.size() <= 0) {
            return null;
        }
        Set<String> modules = new HashSet<>();
        Map<String, List<String>> viewManagers = new HashMap<>();
        for (ConfigPair pair : pairs) {
            if (TextUtils.isEmpty(pair.second)) {
                modules.add(pair.first);
            } else {
                List<String> list;
                if (viewManagers.containsKey(pair.first)) {
                    list = viewManagers.get(pair.first);
                } else {
                    list = new ArrayList<>();
                    viewManagers.put(pair.first, list);
                }
                list.add(pair.second);
            }
        }
        List<ReactPackage> list = new ArrayList<>();
        // Each whole-module key drops its individual picks and appends the business's full package
        // list, once for each such key.
        for (String key : modules) {
            viewManagers.remove(key);
            List<ReactPackage> _modules = modulesByBiz.get(biz);
            if (_modules != null) {
                list.addAll(_modules);
            }
        }

        // For the keys left, a package is added when it is a ModuleConfig whose name matches any
        // listed entry; the entry key itself is not compared.
        for (Map.Entry<String, List<String>> entry : viewManagers.entrySet()) {
            List<ReactPackage> _modules = modulesByBiz.get(biz);
            if (_modules == null) {
                continue;
            }
            for (ReactPackage module : _modules) {
                if (!(module instanceof ModuleConfig)) {
                    continue;
                }
                ModuleConfig moduleConfig = (ModuleConfig) module;
                for (String bundle : entry.getValue()) {
                    if (TextUtils.equals(bundle, moduleConfig.getName())) {
                        list.add(module);
                        break;
                    }
                }
            }
        }
        return list;
    }

    public synchronized static List<ReactPackage> getAllModules() {
        return allModules;
    }

    public synchronized static void loadProviders() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16638023)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16638023);
            return;
        }
        if (!ServiceLoaderManager.isInitialized()) {
            return;
        }
        // The name table is read from the service map once, keyed by the interface class name. A
        // missing entry becomes an empty map, so it is not fetched again.
        if (providerNames == null) {
            Map<String, Map<String, String>> serviceMap = ServiceLoaderManager.getServiceMap();
            if (serviceMap != null) {
                providerNames = serviceMap.get(IMRNConfigProvider.class.getName());
            }
            if (providerNames == null) {
                providerNames = new HashMap<>();
            }
        }
        if (providerNames.size() <= 0) {
            return;
        }
        Set<String> names = new HashSet<>();
        for (Map.Entry<String, String> entry : providerNames.entrySet()) {
            List<IMRNConfigProvider> providers = ServiceLoaderManager.loadServices(IMRNConfigProvider.class, entry.getKey());
            if (providers == null || providers.size() <= 0)
                continue;
            IMRNConfigProvider provider = providers.get(0);
            String biz = provider.getBundleName();
            List<IMRNConfigProvider> value;
            if (providersByBiz.containsKey(biz)) {
                value = providersByBiz.get(biz);
            } else {
                value = new ArrayList<>();
                providersByBiz.put(biz, value);
            }
            value.add(provider);

            List<ReactPackage> _list;
            if (modulesByBiz.containsKey(biz)) {
                _list = modulesByBiz.get(biz);
            } else {
                _list = new ArrayList<>();
                modulesByBiz.put(biz, _list);
            }
            List<ReactPackage> packages = provider.getPackages();
            if (packages != null) {
                _list.addAll(packages);
            }

            if (provider.getViewManagerPackages() != null) {
                allModules.addAll(provider.getViewManagerPackages());
            }
            // Names that loaded nothing stay in the table, so a later call tries them again.
            names.add(entry.getKey());
        }
        // Names are removed after the loop, because removing while iterating the entry set would
        // throw ConcurrentModificationException.
        for (String key : names) {
            providerNames.remove(key);
        }
    }

    public synchronized static Map<String, String> getConfigMap(String biz) {
        if (PatchProxy.isSupport(new Object[]{biz}, null, changeQuickRedirect, 15261763)) {
            return (Map<String, String>)PatchProxy.accessDispatch(new Object[]{biz}, null, changeQuickRedirect, 15261763);
        }
        // The argument is parsed as a full three-part config key. With null params, only
        // getBundleConfigs results are merged.
        return getConfig(biz, null);
    }
}
