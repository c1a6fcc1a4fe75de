/*
 * Keeps a process-wide registry of HornItem objects keyed by getKey(). The single manager is
 * created lazily by getInstance with double-checked locking. Its constructor builds the map and
 * then registers the default items, so PreDecodeConfig is registered as soon as the manager
 * exists. Each register call adds an item once and then runs its onRegister hook.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.horn.item.predecoder.PreDecodeConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonHornManager<T extends HornItem> {
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * manager.
     */
    public static volatile CommonHornManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, T> items;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8422845399145593438L);
    }

    public CommonHornManager() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonHornManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16585954)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16585954);
            return;
        }
        // The map must exist before registerDefaultItems runs, because register reads and writes
        // it.
        items = new ConcurrentHashMap<>();
        registerDefaultItems();
    }

    public static CommonHornManager getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonHornManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8605263)) {
            return (CommonHornManager) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8605263);
        }
        if (instance == null) {
            synchronized (CommonHornManager.class) {
                if (instance == null) {
                    instance = new CommonHornManager<>();
                    Log.d("HornManager", "latency_optimization, getInstance: 初始化～");

                }
            }
        }
        return instance;
    }

    /**
     * Ignores a null item, a null key, or a key already present. Only a newly added item gets
     * onRegister, so registering the same key twice runs the hook once.
     */
    public void register(T item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = CommonHornManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 213561)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 213561);
            return;
        }
        if (item == null) {
            Log.d("commonHornManager", "item is null");
            return;
        }
        if (item.getKey() == null) {
            Log.d("commonHornManager", "item.getKey is null");
            return;
        }
        if (items.containsKey(item.getKey())) {
            Log.d("commonHornManager", "item is Register");
            return;
        }
        items.put(item.getKey(), item);
        // onRegister runs after the put, so the item can already be found in items during its
        // hook.
        item.onRegister();
    }

    public final void registerDefaultItems() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonHornManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5361200)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5361200);
            return;
        }
        register((T) new PreDecodeConfig());
    }
}
