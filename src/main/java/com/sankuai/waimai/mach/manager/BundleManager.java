/*
 * A singleton front for bundle loading. loadBundle takes the loader from MPEnvironment on each
 * call, adapts its LoadCallback to this class's BundleLoadCallback, and records each successful
 * bundle's version by name. loadSubBundle reuses loadBundle with default options and can merge
 * resources into a main bundle, while getBundleVersion reads the recorded versions. Failures
 * always reach the callback as a non-null CacheException.
 */
package com.sankuai.waimai.mach.manager;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.load.LoadCallback;
import com.sankuai.waimai.mach.manager_new.BundleLoadCallback;
import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.bundle.BundleOptions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads bundles by name through the host's bundle loader (MPEnvironment) and remembers the version of
 * each bundle loaded; without a loader every load fails.
 */
public class BundleManager {
    /** Error code of a load made while the host gave no bundle loader. */
    public static final int ERROR_NO_LOADER = -100;

    /** Result of a bundle load. */
    public interface BundleLoadCallback {
        void onSuccess(@NonNull MachBundle bundle);

        void onFailure(@NonNull CacheException e);
    }

    private static final BundleManager INSTANCE = new BundleManager();

    /**
     * Maps bundle name to the last loaded version, and a newer load of the same name overwrites
     * it. ConcurrentHashMap accepts no null keys or values, hence the null checks before put.
     */
    private final Map<String, String> versions = new ConcurrentHashMap<>();

    private BundleManager() {
    }

    public static BundleManager getInstance() {
        return INSTANCE;
    }

    public void loadBundle(String bundleName, int timeout, BundleOptions options, final BundleLoadCallback callback) {
        // The loader is looked up on every call, so a loader set in MPEnvironment later is used by
        // later loads.
        com.sankuai.waimai.mach.manager_new.BundleLoadCallback loader = MPEnvironment.getInstance().getBundleLoader();
        if (loader == null) {
            // Without a loader, the failure is reported at once on the calling thread with
            // ERROR_NO_LOADER.
            if (callback != null) {
                callback.onFailure(new CacheException(ERROR_NO_LOADER, "no bundle loader for " + bundleName));
            }
            return;
        }
        // A null options argument is replaced with a default BundleOptions.
        loader.loadBundle(bundleName, timeout, options == null ? new BundleOptions() : options, new LoadCallback() {
            @Override
            public void onSuccess(MachBundle bundle) {
                if (bundle == null) {
                    // A null bundle is turned into a failure with code -1 through this callback's
                    // own onFailure.
                    onFailure(new CacheException(-1, "empty bundle"));
                    return;
                }
                if (bundle.getBundleName() != null && bundle.getBundleVersion() != null) {
                    // The version is recorded before the caller is told, so getBundleVersion
                    // already returns it inside onSuccess.
                    versions.put(bundle.getBundleName(), bundle.getBundleVersion());
                }
                if (callback != null) {
                    callback.onSuccess(bundle);
                }
            }

            @Override
            public void onFailure(CacheException e) {
                if (callback != null) {
                    // A null exception from the loader is replaced, so the caller's @NonNull
                    // parameter holds.
                    callback.onFailure(e == null ? new CacheException(-1, "load failed") : e);
                }
            }
        });
    }

    /**
     * Loads a bundle that a page's script asked for while running; with mergeResources the sub-bundle's
     * resources are also added to the page's main bundle.
     */
    public void loadSubBundle(String bundleName, int timeout, final BundleLoadCallback callback, final MachBundle mainBundle,
                              final boolean mergeResources) {
        // Sub-bundles are always loaded with default options.
        loadBundle(bundleName, timeout, new BundleOptions(), new BundleLoadCallback() {
            @Override
            public void onSuccess(@NonNull MachBundle bundle) {
                if (mergeResources && mainBundle != null) {
                    // Entries are added into the map that mainBundle.getResourceMap returns; a key
                    // present in both bundles takes the sub-bundle's value.
                    mainBundle.getResourceMap().putAll(bundle.getResourceMap());
                }
                if (callback != null) {
                    callback.onSuccess(bundle);
                }
            }

            @Override
            public void onFailure(@NonNull CacheException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /** The version of the bundle last loaded under that name, or "" when none was. */
    public String getBundleVersion(String bundleName) {
        // A null name skips the lookup, since ConcurrentHashMap.get throws on a null key.
        String version = bundleName == null ? null : versions.get(bundleName);
        return version == null ? "" : version;
    }
}
