/*
 * Keeps one process-wide map of prefetch models, keyed by full request URL, behind a lazily
 * created singleton. Writers (put, remove, clearExpired, getResultUrls) are synchronized on the
 * instance. Lookups by URL or by provide value read the concurrent map without that lock.
 * clearExpired drops models whose data has expired or whose status is INVALID. getResultUrls
 * reports which URLs already hold a result. Each method first checks the redirect hook and, if it
 * reports support, returns its dispatched result instead of running the body.
 */
package com.meituan.android.mrn.prefetch;

import com.facebook.common.logging.FLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络预取model缓存
 */
public final class PrefetchModelCache {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Concurrent so that getModel and getModelsByProvide can iterate or read without the instance
     * lock while synchronized writers change entries.
     */
    public Map<String, PrefetchModel> models;


    /**
     * The instance is built when this holder class is first initialized, which the JVM performs
     * once and thread-safely, so no explicit locking is needed.
     */
    public static class SingletonHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final PrefetchModelCache instance = new PrefetchModelCache();

        public static PrefetchModelCache getInstance() {
            return instance;
        }
    }


    public static PrefetchModelCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16234963)) {
            return (PrefetchModelCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16234963);
        }
        return SingletonHolder.getInstance();
    }

    public PrefetchModelCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11895154)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11895154);
        } else {
            // The map is only created on the non-redirected path; if the hook handles
            // construction, models stays null here.
            this.models = new ConcurrentHashMap<>();
        }
    }

    /**
     * Returns the live map rather than a copy, so callers that change it change the cache itself.
     */
    public Map<String, PrefetchModel> getModels() {
        return models;
    }

    public PrefetchModel getModel(String fullUrl) {
        if (PatchProxy.isSupport(new Object[]{fullUrl}, this, changeQuickRedirect, 2584424)) {
            return (PrefetchModel) PatchProxy.accessDispatch(new Object[]{fullUrl}, this, changeQuickRedirect, 2584424);
        }
        return models.get(fullUrl);
    }

    public synchronized void clearExpired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11146042)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11146042);
            return;
        }
        // An explicit iterator is used because removing entries through the map while looping over
        // entrySet with a for-each loop is not the intended removal path here; iterator.remove
        // keeps the walk consistent.
        Iterator<Map.Entry<String, PrefetchModel>> iterator = models.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PrefetchModel> cacheEntry = iterator.next();
            PrefetchModel model = cacheEntry.getValue();
            // Either condition alone is enough: a model still within its data lifetime is removed
            // anyway if its status is INVALID.
            if (!model.isDataNoExpired() || model.prefetchStatus == PrefetchStatus.INVALID) {
                FLog.i("MRNPrefetch", "Model Remove:" + cacheEntry.getValue().fullUrl);
                PrefetchLog.logInfo("Model Remove:" + cacheEntry.getValue().fullUrl);
                iterator.remove();
            }
        }
    }

    public synchronized void removeModel(String fullUrl) {
        if (PatchProxy.isSupport(new Object[]{fullUrl}, this, changeQuickRedirect, 15415022)) {
            PatchProxy.accessDispatch(new Object[]{fullUrl}, this, changeQuickRedirect, 15415022);
            return;
        }
        models.remove(fullUrl);
    }

    public synchronized void putModel(String fullUrl, PrefetchModel model) {
        if (PatchProxy.isSupport(new Object[]{fullUrl, model}, this, changeQuickRedirect, 931592)) {
            PatchProxy.accessDispatch(new Object[]{fullUrl, model}, this, changeQuickRedirect, 931592);
            return;
        }
        models.put(fullUrl, model);
    }

    public List<PrefetchModel> getModelsByProvide(List<String> provideList) {
        if (PatchProxy.isSupport(new Object[]{provideList}, this, changeQuickRedirect, 3482917)) {
            return (List<PrefetchModel>) PatchProxy.accessDispatch(new Object[]{provideList}, this, changeQuickRedirect, 3482917);
        }
        List<PrefetchModel> list = new ArrayList<>();
        // A null or empty list skips the scan and yields an empty list, never null.
        if (provideList != null && provideList.size() > 0) {
            for (PrefetchModel model : models.values()) {
                // Matching uses List.contains, so a model whose provide is null is selected only
                // if the list itself contains null.
                if (provideList.contains(model.provide)) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    public synchronized Set<String> getResultUrls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16565866)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16565866);
        }
        // Collects model.fullUrl rather than the map key, and a set collapses duplicates, e.g. two
        // entries whose models share one fullUrl give one element.
        Set<String> list = new HashSet<>();
        for (Map.Entry<String, PrefetchModel> entry : models.entrySet()) {
            PrefetchModel model = entry.getValue();
            if (model.result != null) {
                list.add(model.fullUrl);
            }
        }
        return list;
    }
}
