/*
 * Keeps one process-wide registry of A/B experiment items keyed by experiment key, built once and
 * then read by key. getInstance creates the single instance lazily. Its constructor fills a
 * concurrent map through initItems, which builds eight item objects and passes each to
 * registerItem to be checked, initialised and stored. Callers then use getItem for the item itself
 * or getValue for the config that item exposes. Every method first asks PatchProxy whether a
 * redirect is installed for it and, if so, returns the dispatch result without running its own
 * body.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ABTestManager<T extends ArenaItem> {

    /**
     * Volatile so that the double-checked null test in getInstance sees a fully constructed
     * instance written by another thread.
     */
    public static volatile ABTestManager<ArenaItem> instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by ArenaItem.getKey(). A ConcurrentHashMap lets lookups run on any thread, but it
     * rejects null keys, which registerItem screens out.
     */
    public Map<String, T> items;

    static {
        PaladinFacade.recordId(2902205219481191154L);
    }

    public ABTestManager(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ABTestManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10579771)) {
            PatchProxy.accessDispatch(args, this, redirect, 10579771);
            return;
        }
        // The map must exist before initItems runs, because registerItem writes into it.
        items = new ConcurrentHashMap<>();
        initItems(context);
    }

    public static ABTestManager<ArenaItem> getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ABTestManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9009537)) {
            return (ABTestManager<ArenaItem>) PatchProxy.accessDispatch(args, null, redirect, 9009537);
        }
        // Double-checked locking: the outer test skips the lock once the instance is built, and
        // the inner test stops two threads that both saw null from building it twice. Only the
        // context from the first successful call is used; later contexts are ignored.
        if (instance == null) {
            synchronized (ABTestManager.class) {
                if (instance == null) {
                    instance = new ABTestManager<>(context);
                }
            }
        }
        return instance;
    }

    @Nullable
    public final T getItem(String areanKey) {
        Object[] args = {areanKey};
        ChangeQuickRedirect redirect = ABTestManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9155162)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 9155162);
        }
        // Null and empty keys return null here, because a null key would otherwise reach
        // ConcurrentHashMap.get, which throws on null.
        if (TextUtils.isEmpty(areanKey)) {
            return null;
        }

        return items.get(areanKey);
    }

    public Object getValue(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = ABTestManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9934420)) {
            return PatchProxy.accessDispatch(args, this, redirect, 9934420);
        }
        // Returns the item's getConfig() result, not its value field. For most items that is the
        // inherited abtestResult field, while MtCronetConfigItem returns a parsed JSONObject or
        // null. The result is also null when no item is registered under the key.
        T item = getItem(key);
        return item == null ? null : item.getConfig();
    }

    public final void initItems(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ABTestManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15863021)) {
            PatchProxy.accessDispatch(args, this, redirect, 15863021);
            return;
        }
        // With a null context nothing is registered, so every later getItem returns null.
        if (context == null) {
            Log.d("ABTestManager", "context is null");
            return;
        }
        // These casts are unchecked. They hold because the shared instance is typed
        // ABTestManager<ArenaItem> and every class built here implements ArenaItem. Each
        // constructor reads its experiment from the abtestv2 manager at this point, so the lookups
        // happen in this order.
        registerItem((T) new PreinitEngineItem(context));
        registerItem((T) new RetryOptimizeItem(context));
        registerItem((T) new TcpTimeoutItem(context));
        registerItem((T) new MtCronetConfigItem(context));
        registerItem((T) new DecodePreCreateItem(context));
        registerItem((T) new FirstFrameDemuxerItem(context));
        registerItem((T) new AudioGainItem(context));
        registerItem((T) new IpSocketReuseItem(context));
    }

    public final void registerItem(T item) {
        Object[] args = {item};
        ChangeQuickRedirect redirect = ABTestManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16725330)) {
            PatchProxy.accessDispatch(args, this, redirect, 16725330);
            return;
        }
        if (item == null) {
            Log.d("ABTestManager", "item is null");
            return;
        }
        // An item without a key is dropped, since the map cannot hold a null key.
        if (item.getKey() == null) {
            Log.d("ABTestManager", "item.getAreanKey is null");
            return;
        }
        // init() runs before the put, so an item is initialised before getItem can return it. A
        // second item with the same key replaces the first.
        item.init();
        items.put(item.getKey(), item);
    }
}
