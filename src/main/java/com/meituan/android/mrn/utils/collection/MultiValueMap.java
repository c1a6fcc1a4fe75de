/*
 * Maps each key to a collection of values, creating the backing map on first use and each key's
 * collection on first put. A MultiValueConfig picks the map and collection types and whether one
 * key may hold the same value twice; create() picks concurrent types. put goes through
 * getOrCreate, the only synchronized step, while remove drops a key entirely once its collection
 * empties, so find and get then return null for it rather than an empty collection.
 */
package com.meituan.android.mrn.utils.collection;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiValueMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first getOrCreate, which is why clear, removeAll and find each check
     * for null before touching it.
     */
    public Map<K, Collection<V>> map;
    public MultiValueConfig<K, V> config;

    public MultiValueMap() {
        // When PatchProxy reports a redirect for this method, the call is forwarded and the body
        // is skipped; most methods in these files open with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3864274)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3864274);
            return;
        }
        // The default config stores values in an ArrayList per key inside a HashMap and drops
        // duplicate values.
        this.config = new MultiValueConfig<>();
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14072533)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14072533);
        } else if (this.map != null) {
            // The map instance is kept and only emptied, so later calls skip creating it again.
            this.map.clear();
        }
    }

    public Collection<V> getOrCreate(@Nullable K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, 494847)) {
            return (Collection) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, 494847);
        }
        // Locking on this stops two callers from each creating the map, or a collection for the
        // same key, with one overwriting the other's.
        synchronized (this) {
            if (this.map == null) {
                this.map = this.config.createMap();
            }
            // With the create() config a null key makes ConcurrentHashMap throw
            // NullPointerException; the default HashMap accepts it.
            Collection<V> collection = this.map.get(k);
            if (collection != null) {
                return collection;
            }
            Collection<V> createCollection = this.config.createCollection();
            this.map.put(k, createCollection);
            return createCollection;
        }
    }

    @Nullable
    public V put(@Nullable K k, @Nullable V v) {
        if (PatchProxy.isSupport(new Object[]{k, v}, this, changeQuickRedirect, 12598004)) {
            return (V) PatchProxy.accessDispatch(new Object[]{k, v}, this, changeQuickRedirect, 12598004);
        }
        Collection<V> orCreate = getOrCreate(k);
        // With the default config, putting "a" twice under k leaves ["a"]; v is returned either
        // way, so the result does not say whether it was added.
        if (this.config.allowsDuplicates()) {
            orCreate.add(v);
        } else if (!orCreate.contains(v)) {
            orCreate.add(v);
        }
        return v;
    }

    @Nullable
    public V remove(@Nullable K k, V v) {
        if (PatchProxy.isSupport(new Object[]{k, v}, this, changeQuickRedirect, 5844261)) {
            return (V) PatchProxy.accessDispatch(new Object[]{k, v}, this, changeQuickRedirect, 5844261);
        }
        // Example: k holds [x]; remove(k, x) removes x, the size drops to 0, removeAll drops k and
        // x is returned. remove(k, y) returns null, and k stays while it still holds values.
        Collection<V> find = find(k);
        if (find == null) {
            return null;
        }
        V v2 = find.remove(v) ? v : null;
        if (find.size() > 0) {
            return v2;
        }
        removeAll(k);
        return v2;
    }

    @Nullable
    public Collection<V> removeAll(@Nullable K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, 7916748)) {
            return (Collection) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, 7916748);
        } else if (this.map == null) {
            return null;
        } else {
            return this.map.remove(k);
        }
    }

    public MultiValueMap(MultiValueConfig<K, V> multiValueConfig) {
        if (PatchProxy.isSupport(new Object[]{multiValueConfig}, this, changeQuickRedirect, 11031402)) {
            PatchProxy.accessDispatch(new Object[]{multiValueConfig}, this, changeQuickRedirect, 11031402);
            return;
        }
        // A null config throws NullPointerException with this message instead of failing later
        // inside getOrCreate.
        Objects.requireNonNull(multiValueConfig, "MultiValueMap: The param config is null");
        this.config = multiValueConfig;
    }

    /**
     * Decides storage and duplicate handling; override its methods to change them. The base
     * version never allows duplicates.
     */
    public static class MultiValueConfig<K, V> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean allowsDuplicates() {
            return false;
        }

        public Collection<V> createCollection() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13164790) ? (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13164790) : new ArrayList();
        }

        public Map<K, Collection<V>> createMap() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3237314) ? (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3237314) : new HashMap();
        }
    }

    /**
     * Builds a map backed by ConcurrentHashMap with a CopyOnWriteArrayList per key, so iterating a
     * returned collection sees a snapshot while other threads put. Duplicates are still rejected
     * because allowsDuplicates is not overridden.
     */
    public static <K, V> MultiValueMap<K, V> create() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10224178) ? (MultiValueMap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10224178) : new MultiValueMap<>(new MultiValueConfig<K, V>() {
            @Override // com.meituan.android.mrn.utils.collection.MultiValueMap.MultiValueConfig
            public Collection<V> createCollection() {
                return new CopyOnWriteArrayList();
            }

            @Override // com.meituan.android.mrn.utils.collection.MultiValueMap.MultiValueConfig
            public Map<K, Collection<V>> createMap() {
                return new ConcurrentHashMap();
            }
        });
    }

    @Nullable
    public Collection<V> get(@Nullable K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, 15256554)) {
            return (Collection) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, 15256554);
        }
        return find(k);
    }

    /**
     * Unlike getOrCreate, this never creates the map or a collection for a missing key.
     */
    public Collection<V> find(@Nullable K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, 13037254)) {
            return (Collection) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, 13037254);
        } else if (this.map == null) {
            return null;
        } else {
            return this.map.get(k);
        }
    }
}
