/*
 * Wraps a named storage channel used to persist prefetch network responses as strings. The
 * constructor opens the channel with a category from the app environment and a listener that marks
 * the cache ready on upgrade and clears the channel on downgrade. get, put and remove all use the
 * same internal-cache policy, so values written by one are visible to the others. isReady reports
 * only what the upgrade callback has set.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageChangeListener;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchNetworkCache {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CIPStorageCenter storage;
    public CIPStorageConfig storagePolicy;
    public boolean ready;

    public PrefetchNetworkCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13564887)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13564887);
            return;
        }
        // Starts not ready; only the upgrade callback below sets it to true.
        ready = false;
        int switchCategory = AppEnvironment.getInstance().getNetworkCacheCategory();
        // A negative configured category is clamped to 0, e.g. -1 becomes 0, so the storage call
        // never receives a negative value.
        if (switchCategory < 0) {
            switchCategory = 0;
        }
        // The channel name, the fixed version 2 and the category are passed together; the listener
        // reacts when the stored version differs from 2.
        storage = CIPStorageCenter.instance(
                context,
                "mrn_pre_network_cache",
                2,
                switchCategory,
                new CIPStorageChangeListener() {
                    @Override
                    public void onUpgrade(CIPStorageCenter center, int oldVersion, int newVersion) {
                        // Readiness is signalled from this callback, so isReady stays false on any
                        // path where it is not invoked.
                        setReady(true);
                    }

                    @Override
                    public void onDowngrade(CIPStorageCenter center, int oldVersion, int newVersion) {
                       // On downgrade the whole channel is cleared, and ready is left unchanged.
                       center.removeChannelObject();
                    }
                });
        // Every read, write and removal below passes this same policy, so they all address the
        // same storage area.
        storagePolicy = CIPStorageConfig.INTERNAL_CACHE;
    }

    public String getCachedValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 11818507)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 11818507);
        }
        // Returns null when the key has no stored value, since null is the default passed in.
        return storage.getString(key, null, storagePolicy);
    }

    public boolean putCachedValue(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 3741156)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 3741156);
        }
        return storage.setString(key, value, storagePolicy);
    }

    public void removeCachedValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 10195934)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 10195934);
            return;
        }
        storage.remove(key, storagePolicy);
    }

    private void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
