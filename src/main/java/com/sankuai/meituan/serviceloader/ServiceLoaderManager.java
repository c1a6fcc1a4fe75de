/*
 * Maps a service interface's binary class name to a table of string keys and implementation class
 * names, then narrows, wraps or instantiates those entries for callers. The table comes from one
 * of two sources, chosen by RouterConfig.isEnabled(). When it is disabled, initialize fills
 * serviceImplMap at once through initServiceMap. When it is enabled, lookups go to lazyServiceMap,
 * which builds one interface's table on first request from the switch in createImplMap and caches
 * it. Calling init first sets the listener, application context and RouterConfig before initialize
 * reads the mode. Instance failures go through reportError to the listener and, in router mode, to
 * RouterConfig.report.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.router.config.RouterConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Holds only static members, so its fields are process-wide state shared by every caller in the
 * same class loader. initialize is static synchronized, so it locks on this Class object, and so
 * does any other code that synchronizes on ServiceLoaderManager.class.
 */
public class ServiceLoaderManager {
    static {
        // Runs once when the class is initialized, before any static method here executes, and
        // hands a fixed id to PaladinFacade.recordId.
        PaladinFacade.recordId(4235261025051436772L);
    }

    /**
     * Passed as the redirect argument to the PatchProxy guards in the outer class's methods;
     * nothing in this file assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * In this file, only initialize writes it, and it does so under the class lock. isInitialized
     * reads it without a lock. Because it is volatile, a true value written by one thread is
     * visible to threads that read it afterwards.
     */
    public static volatile boolean initialized = false;
    public static ExecutorService executor = null;
    /**
     * Holds context.getApplicationContext() as stored by setAppContext. getClassLoader reads it
     * and falls back to this class's own loader while it is still null.
     */
    public static Context appContext;
    /**
     * Eager table from interface binary name to a map of key to implementation class name.
     * initServiceMap fills it only when initialize runs while RouterConfig reports disabled.
     * initialize then turns a null reference into an immutable empty map, so after initialize the
     * lookups can query it without a null check.
     */
    public static volatile Map<String, Map<String, String>> serviceImplMap;
    /**
     * Set of implementation class names, held as map keys with Void.class as every value.
     * initMetaInfo replaces it, and initialize turns a null reference into an immutable empty map.
     */
    public static volatile Map<String, Object> implClassNames;
    /**
     * Receives the Throwables routed through notifyError, which include all of those passed to
     * reportError. init replaces it only with a non-null listener, so a later init(context, null)
     * keeps the earlier listener.
     */
    public static ErrorListener errorListener;

    /**
     * Builds the lookup state under the class lock. A second thread that arrives during a run
     * waits for it to finish and then returns at the flag check. After a run sets initialized,
     * later calls return at that check too. When RouterConfig is enabled at this moment, no eager
     * table is built and lookups later go through lazyServiceMap instead.
     */
    public static synchronized void initialize() {
        // This guard opens most methods in the file. When PatchProxy.isSupport reports a redirect
        // for the method's id, the arguments go to PatchProxy.accessDispatch and the method
        // returns at once without running its own body. For methods that return a value, the
        // dispatch result is cast and returned in place of the computed one.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 8903988)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 8903988);
            return;
        }
        // This check runs under the lock, so two threads cannot both pass it and build the tables
        // twice.
        if (initialized) return;
        try {
            // serviceImplMap is filled only if RouterConfig reports disabled at this moment.
            // getServiceImpls and getServiceMap read isEnabled again on every call to decide which
            // table to consult, so the mode seen here decides whether the eager table has any
            // content for them.
            if (!RouterConfig.isEnabled()) {
                initServiceMap();
            }
            // Runs in both modes, after the eager table when that one is built. If initServiceMap
            // throws, this call is skipped along with it.
            initMetaInfo();
        } catch (Throwable t) {
            // The cause is wrapped with a message and reported with null interface name and key,
            // because the failure is not tied to one lookup. The steps below still leave usable
            // empty tables.
            reportError(new RuntimeException("ServiceLoader fail to load meta info.", t), null, null);
        }
        // A null here means the table was not built in router mode, or that building failed before
        // the field was assigned. The immutable empty map lets getServiceImpls and getServiceMap
        // query it without null checks.
        if (serviceImplMap == null) {
            serviceImplMap = Collections.emptyMap();
        }

        // implClassNames gets the same treatment, so both fields are non-null once the flag below
        // is set.
        if (implClassNames == null) {
            implClassNames = Collections.emptyMap();
        }

        // Set after the fallbacks, and even when loading threw, so a failed load is not retried by
        // later calls. From here on isInitialized returns true whether the tables came out full or
        // empty.
        initialized = true;
    }


    /**
     * Resolves the implementation names of service through getServiceImpls and wraps them with the
     * current class loader. For example, with an interface whose keys are "msc" and "mrn", key
     * "msc" gives a loader over one entry, a null key gives a loader over both, and key "x" gives
     * null rather than an empty loader.
     */
    public static <T> ServiceLoader<T> getServiceLoader(Class<T> service, String key) {
        if (PatchProxy.isSupport(new Object[]{service, key}, null, changeQuickRedirect, 13662122)) {
            return (ServiceLoader<T>) PatchProxy.accessDispatch(new Object[]{service, key}, null, changeQuickRedirect, 13662122);
        }
        // A null class returns null before initialize is triggered, because getServiceImpls is the
        // step that calls it.
        if (service == null) return null;

        // This local name hides the static implClassNames field for the rest of the method. It
        // holds key-to-implementation pairs, not the field's Void.class entries.
        Map<String, String> implClassNames = getServiceImpls(service.getName(), key);

        // An empty result, from an unknown interface or from an unmatched key, gives null, so
        // callers test for null rather than for an empty loader.
        if (!implClassNames.isEmpty()) {
            return new ServiceLoader<>(implClassNames, key, getClassLoader());
        }
        return null;
    }

    /**
     * Looks up the key-to-implementation map for className in the table of the current mode and,
     * when key is set, narrows it to that one key. An absent or empty table gives an immutable
     * empty map. An empty or null key gives the whole table. A key whose stored name is null or
     * empty gives an empty map. Any other matching key gives an immutable one-entry map.
     */
    public static Map<String, String> getServiceImpls(String className, String key) {
        if (PatchProxy.isSupport(new Object[]{className, key}, null, changeQuickRedirect, 2082707)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{className, key}, null, changeQuickRedirect, 2082707);
        }
        // Called on every lookup, so callers need not call init first. After the first completed
        // run, this only takes the class lock briefly and returns at the flag check.
        initialize();
        Map<String, String> configs;
        // Router mode: lazyServiceMap.get builds or reuses the cached map and returns a fresh
        // HashMap copy. className must be non-null on this path, because the cache is a
        // ConcurrentHashMap, which throws NullPointerException for a null key.
        if (RouterConfig.isEnabled()) {
            configs = lazyServiceMap.get(className);
        } else {
            // Eager mode: the map read here is the one stored in serviceImplMap itself, and the
            // empty-key branch below returns it as is. A null className finds nothing in a HashMap
            // or in the empty map.
            configs = serviceImplMap.get(className);
        }
        // Unknown interfaces and interfaces with empty tables both end here with the same
        // immutable empty map.
        if (configs == null || configs.isEmpty())
            return Collections.emptyMap();
        // TextUtils.isEmpty treats null and "" alike, so either one means every registered
        // implementation.
        if (TextUtils.isEmpty(key)) return configs;
        // Example with the IPreDownload table: key "msc" finds MSCAdaptorPreload and returns a
        // one-entry map of "msc" to that name. Key "xyz" gets null from configs.get, which
        // TextUtils.isEmpty counts as empty, so the result is an empty map.
        String implClassName = configs.get(key);
        if (TextUtils.isEmpty(implClassName))
            return Collections.emptyMap();
        // The singleton map is immutable, so a caller cannot add to or remove from a narrowed
        // result.
        return Collections.singletonMap(key, implClassName);
    }

    /**
     * Entry point for the host app. It installs the listener, stores the application context,
     * initializes RouterConfig and then builds the tables, in that order.
     */
    public static void init(Context context, ErrorListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, null, changeQuickRedirect, 4803324)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, null, changeQuickRedirect, 4803324);
            return;
        }
        // A null listener leaves the current one in place instead of clearing it.
        if (listener != null) errorListener = listener;
        setAppContext(context);
        // Runs whatever the context is, so a null context reaches RouterConfig.init here, and a
        // valid one reaches it twice, once inside setAppContext. It precedes initialize because
        // initialize reads RouterConfig.isEnabled to choose the table.
        RouterConfig.init(context);
        // If getServiceImpls or getServiceMap already ran initialize before init, this call
        // returns at the flag, and the mode chosen back then stays in effect.
        initialize();
    }

    /**
     * Creates one instance per registered implementation name of clazz, optionally narrowed to
     * key, and passes params to ServiceInstanceFactory.createInstance. Failed creations are
     * reported and left out, so the list can be shorter than the table. An unknown clazz or an
     * unmatched key gives an immutable empty list, not null.
     */
    @Deprecated
    public static <T> List<T> loadServiceList(Class<T> clazz, String key, Object... params) {
        if (PatchProxy.isSupport(new Object[]{clazz, key, params}, null, changeQuickRedirect, 4950916)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{clazz, key, params}, null, changeQuickRedirect, 4950916);
        }
        // A null class gives an immutable empty list without calling initialize.
        if (clazz == null) return Collections.emptyList();

        // Follows the same narrowing rules as getServiceImpls: a null or empty key means every
        // name registered for the interface.
        Map<String, String> implClassNames = getServiceImpls(clazz.getName(), key);

        // The load report is sent before the empty check, so a lookup that finds nothing is
        // reported too, with a count of 0. The count is the number of names found, not the number
        // of instances created later.
        if (RouterConfig.shouldReport(clazz.getName())) {
            Map<String, Object> reportData = new HashMap<>();
            reportData.put("interfaceName", clazz.getName());
            reportData.put("key", key);
            // The report data may carry a null key when the caller asked for every implementation.
            RouterConfig.report(implClassNames.size(), "serviceloader.load", reportData);
        }
        // The empty list returned here is immutable, unlike the ArrayList built below.
        if (implClassNames.isEmpty())
            return Collections.emptyList();
        // Sized to the number of names, which is the largest number of instances that can be
        // added.
        List<T> list = new ArrayList<>(implClassNames.size());
        // Resolved once and reused for each instance in the loop.
        ClassLoader loader = getClassLoader();
        for (Map.Entry<String, String> className : implClassNames.entrySet()) {
            String implClassName = className.getValue();
            // An empty name is skipped without a report, unlike a failed creation below.
            if (TextUtils.isEmpty(implClassName)) continue;
            // loadServices passes a null params array through here, which differs from an empty
            // array. The cast to T is unchecked, so an object of the wrong type fails only where
            // the caller uses the element as T.
            T t = (T) ServiceInstanceFactory.createInstance(loader, implClassName, params);
            // A null instance is reported with the interface name and key, and the loop goes on,
            // so one failure does not stop the remaining creations.
            if (t == null) {
                reportError(new Exception("serviceloader fail to create instance for key=" + className.getKey() + " className=" + implClassName), clazz.getName(), className.getKey());
            } else {
                list.add(t);
            }
        }
        // Order follows the map's iteration order, which for a HashMap is unspecified, so
        // positions in the list carry no meaning.
        return list;
    }

    /**
     * Hands error to the current listener, if one is set; with no listener, the error goes nowhere
     * from here.
     */
    public static void notifyError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, 11012617)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, 11012617);
            return;
        }
        // Read into a local once, so the null check and the call see the same listener even if
        // init replaces it in between.
        ErrorListener listener = errorListener;
        if (listener != null) {
            // onError runs on the thread that called notifyError.
            listener.onError(error);
        }
    }

    /**
     * Reports error to the listener and, when RouterConfig is enabled, to RouterConfig.report
     * under the name "serviceloader.error". interfaceName and key may be null; initialize passes
     * both as null for a failed table load.
     */
    public static void reportError(Throwable error, String interfaceName, String key) {
        if (PatchProxy.isSupport(new Object[]{error, interfaceName, key}, null, changeQuickRedirect, 5561174)) {
            PatchProxy.accessDispatch(new Object[]{error, interfaceName, key}, null, changeQuickRedirect, 5561174);
            return;
        }
        // The listener is notified first and in both modes, ahead of the mode check.
        notifyError(error);
        if (RouterConfig.isEnabled()) {
            Map<String, Object> reportData = new HashMap<>();
            // error must be non-null on this path, because getClass is called on it.
            reportData.put("errorName", error.getClass().getName());
            // The Throwable itself goes into the report data along with its class name.
            reportData.put("error", error);
            reportData.put("className", interfaceName);
            reportData.put("key", key);
            // The count is 1 per call, whereas the load report in loadServiceList passes the
            // number of names found.
            RouterConfig.report(1L, "serviceloader.error", reportData);
        }
    }

    /**
     * Lock-free read of the volatile flag. True means a run of initialize has finished, including
     * one that failed and left empty tables.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Same as loadServiceList, but without constructor arguments.
     */
    public static <T> List<T> loadServices(Class<T> clazz, String key) {
        if (PatchProxy.isSupport(new Object[]{clazz, key}, null, changeQuickRedirect, 1588820)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{clazz, key}, null, changeQuickRedirect, 1588820);
        }
        // A bare null for the Object... parameter is passed as a null array, so params is null
        // inside loadServiceList rather than an empty array.
        return loadServiceList(clazz, key, null);
    }


    /**
     * Callback for errors raised while loading tables or creating instances. notifyError calls it
     * directly, so it runs synchronously on the reporting thread.
     */
    public interface ErrorListener {
        void onError(Throwable t);
    }

    /**
     * A single shared instance used in router mode. getServiceImpls reads from it and
     * getServiceMap returns it as is, so its cache lasts as long as this class stays loaded.
     */
    public static final Map<String, Map<String, String>> lazyServiceMap = new LazyServiceMap();

    /**
     * Read-only map that builds an interface's implementation map on first lookup
     * and hands out copies of the cached result.
     */
    public static class LazyServiceMap implements Map<String, Map<String, String>> {
        /**
         * Guard field for the nested class's methods, separate from the outer class's field of the
         * same name.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Maps interface name to the map built by loadImplMap, and only get adds entries. It is
         * the real storage behind the read methods, so they report only names that have already
         * been looked up.
         */
        public Map<String, Map<String, String>> cache;

        public LazyServiceMap() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8812796)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8812796);
                return;
            }
            // A ConcurrentHashMap lets lookups from several threads proceed without a lock. It
            // rejects null keys and values, so get needs a non-null name, and loadImplMap's result
            // must be non-null to be stored.
            cache = new ConcurrentHashMap<>();
        }

        /**
         * Writes are ignored: put stores nothing and returns an empty map instead of any previous
         * value, so entries reach the cache only through get.
         */
        @Override
        public Map<String, String> put(String key, Map<String, String> value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 13677066)) {
                return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 13677066);
            }
            return Collections.emptyMap();
        }

        /**
         * remove leaves the cache unchanged and returns an empty map, so built entries stay cached
         * for the life of the instance.
         */
        @Override
        public Map<String, String> remove(Object key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 14472143)) {
                return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 14472143);
            }
            return Collections.emptyMap();
        }

        /**
         * Does nothing, so copying another map into this one has no effect.
         */
        @Override
        public void putAll(Map<? extends String, ? extends Map<String, String>> m) {
        }

        /**
         * Does nothing; clear leaves every cached map in place.
         */
        @Override
        public void clear() {
        }

        /**
         * True only for names already passed to get, including names whose map came out empty. An
         * interface that has a case in createImplMap but was never requested reports false.
         */
        @Override
        public boolean containsKey(Object key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 4913921)) {
                // The dispatch result is unboxed, so it has to be a non-null Boolean.
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 4913921)).booleanValue();
            }
            return cache.containsKey(key);
        }

        /**
         * Compares against the maps already built using Map equality, so any map with the same
         * entries matches, whatever its class.
         */
        @Override
        public boolean containsValue(Object value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 6359102)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 6359102)).booleanValue();
            }
            return cache.containsValue(value);
        }

        /**
         * Returns a new HashMap on each call, so callers may modify the result without touching
         * the cache. For example, a first get of the FFPProvider name misses, builds a map of
         * "net" to FFPProviderNetImpl, stores it and returns a copy. A second get hits the cache
         * and returns another copy.
         */
        @Override
        public Map<String, String> get(Object key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 6993361)) {
                return (Map) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 6993361);
            }
            // key must be non-null, because ConcurrentHashMap.get throws NullPointerException for
            // null.
            Map<String, String> raw = cache.get(key);
            if (raw != null) {
                // The cached map itself is never handed out by this method, only a copy of it.
                return new HashMap<>(raw);
            }
            // Reached only on a miss; a key that is not a String throws ClassCastException here.
            String className = (String) key;
            // Two threads that miss together may both build the map, and the later put replaces
            // the earlier one. Since createImplMap gives equal content for the same name, both
            // callers get equal copies.
            Map<String, String> map = ServiceLoaderManager.loadImplMap(className);
            // Empty results are cached too, so an unknown name runs the switch once and afterwards
            // counts in containsKey, keySet and size.
            cache.put(className, map);
            // Copies the freshly built map as well, so even the first caller does not hold the
            // cached instance.
            return new HashMap<>(map);
        }

        /**
         * Returns the ConcurrentHashMap's own key view rather than a copy, so it lists only
         * requested names and grows as get adds more.
         */
        @Override
        public Set<String> keySet() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11610113)) {
                return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11610113);
            }
            // The view stays backed by the cache after it is returned.
            return cache.keySet();
        }

        /**
         * A live view of the stored maps themselves; unlike get, it hands out the cached HashMaps
         * rather than copies.
         */
        @Override
        public Collection<Map<String, String>> values() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8307785)) {
                return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8307785);
            }
            return cache.values();
        }

        /**
         * A live entry view of the cache that, like values, exposes the stored maps rather than
         * copies.
         */
        @Override
        public Set<Map.Entry<String, Map<String, String>>> entrySet() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6953539)) {
                return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6953539);
            }
            return cache.entrySet();
        }

        /**
         * True until the first get, because nothing else adds entries.
         */
        @Override
        public boolean isEmpty() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12849643)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12849643)).booleanValue();
            }
            return cache.isEmpty();
        }

        /**
         * Counts the interfaces looked up so far, not the ones createImplMap knows about, so it is
         * 0 before any get.
         */
        @Override
        public int size() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9670103)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9670103)).intValue();
            }
            return cache.size();
        }
    }

    /**
     * Returns the whole table of the current mode. Router mode returns lazyServiceMap itself,
     * whose keySet and entrySet hold only names already requested and whose get builds on demand.
     * Eager mode returns a two-level copy of serviceImplMap.
     */
    public static Map<String, Map<String, String>> getServiceMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5693302)) {
            return (Map<String, Map<String, String>>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5693302);
        }
        initialize();
        if (RouterConfig.isEnabled()) {
            // No copy is made in router mode. LazyServiceMap ignores writes to the returned map
            // rather than rejecting them, so put and remove there neither fail nor change
            // anything.
            return lazyServiceMap;
        }
        // The outer and inner maps are both new, and the values are Strings, so changes to the
        // copy never reach serviceImplMap. For example, the IPreDownload entry becomes a new
        // four-entry map under the same name.
        Map<String, Map<String, String>> copy = new HashMap<>();
        // An empty or null table gives an empty but mutable HashMap, unlike the immutable empty
        // maps used elsewhere.
        if (serviceImplMap == null || serviceImplMap.isEmpty()) return copy;
        for (Map.Entry<String, Map<String, String>> entry : serviceImplMap.entrySet()) {
            Map<String, String> values = new HashMap<>();
            // A null inner map is copied as an empty map, so the result holds no null values.
            if (entry.getValue() != null) {
                values.putAll(entry.getValue());
            }
            copy.put(entry.getKey(), values);
        }
        // Callers own the result, and later changes to serviceImplMap do not show up in it.
        return copy;
    }

    /**
     * Keeps the application context of context, not context itself, for getClassLoader, and
     * initializes RouterConfig with the context as given.
     */
    public static void setAppContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3164752)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3164752);
        } else if (context != null && context.getApplicationContext() != null) {
            // Replaces any earlier value, so the last valid call decides which class loader
            // getClassLoader returns.
            appContext = context.getApplicationContext();
            // Receives the original context, while appContext holds its application context.
            RouterConfig.init(context);
        }
    }

    /**
     * Raw-typed entry that LazyServiceMap.get uses. It only forwards to createImplMap and has no
     * guard of its own, so a redirect applies at createImplMap alone.
     */
    public static Map loadImplMap(String key) {
        return createImplMap(key);
    }

    /**
     * Chooses the loader used for instantiation and by ServiceLoader. It is the application
     * context's loader once setAppContext has run, and otherwise the loader that loaded this
     * class.
     */
    public static ClassLoader getClassLoader() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4426100)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4426100);
        }
        // Read once into a local, so the null check and the call use the same value.
        Context context = appContext;
        return context == null ? ServiceLoaderManager.class.getClassLoader() : context.getClassLoader();
    }

    /**
     * Builds a fresh key-to-implementation map for one interface binary name from a fixed switch,
     * and returns an empty mutable map for names that have no case. The switch has 50 cases and
     * initServiceMap has 50 blocks. A pair added to one table but not the other resolves only in
     * the mode that reads that table.
     */
    public static Map<String, String> createImplMap(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 9181057)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 9181057);
        }
        // A new map on each call, so the caller owns it. LazyServiceMap stores it and copies it on
        // every read.
        Map<String, String> lazyMap = new HashMap<>();
        // A switch on a String calls hashCode on it, so a null key throws NullPointerException.
        // LazyServiceMap does not reach this with null, because its cache lookup throws first.
        switch (key) {
            case "com.meituan.metrics.CIPCacheProtocol":
                lazyMap.put("metrics_horn_cache_protocol", "com.meituan.CIPCacheProtocolImpl");
                break;
            // Keys are unique only within one interface: "ffp" here maps to MetricsFFPImpl, while
            // the IFFPTopPage case maps "ffp" to FFPTopPageImpl.
            case "com.meituan.metrics.MetricsFFPProvider":
                lazyMap.put("ffp", "com.meituan.android.common.weaver.impl.rfc.MetricsFFPImpl");
                break;
            // Two implementations under one interface: a null or empty key in getServiceImpls
            // returns both, and a matching key returns one.
            case "com.meituan.android.mrn.IMRNPackageBuilder":
                lazyMap.put("ElsaMRNPackageBuilder", "com.meituan.elsa.mrn.ElsaMRNPackageBuilder");
                lazyMap.put("ClipperMrnPackageBuilder", "com.meituan.android.elsa.clipper.mrn.ClipperMrnPackageBuilder");
                break;
            case "com.meituan.metrics.MetricsChangeRelease":
                lazyMap.put("metrics_change_release", "com.meituan.MetricsChangeReleaseImpl");
                break;
            case "com.meituan.android.mrn.component.pageview.IMRNPageViewProvider":
                lazyMap.put("mrn_page_view_knb_provider", "com.meituan.android.mrn.knb.KNBPageViewProvider");
                lazyMap.put("mrn_page_view_mrn_provider", "com.meituan.android.mrn.component.MRNPageViewProvider");
                break;
            case "com.meituan.ai.speech.base.net.INetChannelProvider":
                lazyMap.put("asr_net_channel", "com.meituan.ai.speech.sdk.net.NetChannelContext");
                break;
            case "com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage":
                lazyMap.put("ffp", "com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl");
                break;
            // Four keys under one interface, so loadServiceList with no key tries to create four
            // instances, in HashMap order.
            case "com.sankuai.meituan.ipredownload.IPreDownload":
                lazyMap.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
                lazyMap.put("msc", "com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorPreload");
                lazyMap.put("mach", "com.sankuai.waimai.machpro.predownload.MachPreDownload");
                lazyMap.put("mrn", "com.meituan.android.mrn.update.MRNPreDownload");
                break;
            case "com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener":
                lazyMap.put("MSIEndPublisher", "com.meituan.android.common.weaver.impl.msi.MSIEndPublisher");
                break;
            case "com.meituan.metrics.ResourceWatermark":
                lazyMap.put("resource_watermark", "com.meituan.metrics.common.ResourceWatermarkImpl");
                break;
            // Key "net" comes back under the FFPProvider case with a different class; the
            // interface name keeps the two apart.
            case "com.meituan.metrics.AbsNetReportProvider":
                lazyMap.put("net", "com.meituan.metrics.traffic.report.NetReportProviderImpl");
                break;
            case "com.meituan.android.mrn.event.IMRNListenerRegister":
                lazyMap.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchBundleListeners");
                break;
            // The largest case, with 225 entries; its counterpart block in initServiceMap also has
            // 225.
            case "com.meituan.msi.api.IMsiApi":
                lazyMap.put("AppAuthorizeSettingMsi", "com.meituan.msi.api.systeminfo.AppAuthorizeSetting");
                lazyMap.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
                lazyMap.put("CreateBarcodeApi", "com.meituan.msi.api.image.createbarcode.CreateBarcodeApi");
                lazyMap.put("FileHashMsiDefault", "com.meituan.msi.api.file.FileHash");
                lazyMap.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
                lazyMap.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
                lazyMap.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
                lazyMap.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
                lazyMap.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
                lazyMap.put("IMSIModal", "com.meituan.msi.api.dialog.IModalApi");
                lazyMap.put("IMsiABTestInterface", "com.meituan.msi.api.abtest.IMsiABTest");
                lazyMap.put("IMsiAddressInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiAddressInfo");
                lazyMap.put("IMsiCheckHostInterface", "com.meituan.msi.addapter.update.IMsiCheckHost");
                lazyMap.put("IMsiChooseAddressInterface", "com.meituan.msi.api.address.IMsiChooseAddress");
                lazyMap.put("IMsiChooseInvoiceTitleInterface", "com.meituan.msi.addapter.invoicetitle.IMsiChooseInvoiceTitle");
                lazyMap.put("IMsiGetCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfo");
                lazyMap.put("IMsiGetCityInfoSyncInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfoSync");
                lazyMap.put("IMsiGetSelectedCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetSelectedCityInfo");
                lazyMap.put("IMsiGetWXAuthInfoInterface", "com.meituan.msi.adapter.wxauthinfo.IMsiGetWXAuthInfo");
                lazyMap.put("IMsiJumptolinkInterface", "com.meituan.msi.api.router.IJumpToLink");
                lazyMap.put("IMsiLocationApiInterface", "com.meituan.msi.api.location.IMsiLocationApi");
                lazyMap.put("IMsiMtLoginInterface", "com.meituan.msi.adapter.mtlogin.IMsiMtLogin");
                lazyMap.put("IMsiOpenLinkApi", "com.meituan.msi.api.schema.IOpenLinkApi");
                lazyMap.put("IMsiOpenLocationInterface", "com.meituan.msi.addapter.location.IMsiOpenLocation");
                lazyMap.put("IMsiOpenPOILocationInterface", "com.meituan.msi.addapter.poilocation.IMsiOpenPOILocation");
                lazyMap.put("IMsiPaymentCommissionInterface", "com.meituan.msi.addapter.payment.IMsiPaymentCommissionInterface");
                lazyMap.put("IMsiRequestPaymentInterface", "com.meituan.msi.addapter.payment.IMsiRequestPaymentInterface");
                lazyMap.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
                lazyMap.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
                lazyMap.put("IMsiStartLocationUpdateInterface", "com.meituan.msi.api.location.IMsiStartLocationUpdate");
                lazyMap.put("IMsiUpdateHostInterface", "com.meituan.msi.addapter.update.IMsiUpdateHost");
                lazyMap.put("IRecordApi", "com.meituan.msi.api.record.IRecordApi");
                lazyMap.put("IShare", "com.meituan.msi.addapter.share.IShare");
                lazyMap.put("MSIIAddPrintJob", "com.meituan.msi.api.print.job.IAddPrintJob");
                lazyMap.put("MSIICreatePrinter", "com.meituan.msi.api.print.printer.ICreatePrinter");
                lazyMap.put("MSIIDeletePrinter", "com.meituan.msi.api.print.printer.IDeletePrinter");
                lazyMap.put("MSIIGetPrintJobStatus", "com.meituan.msi.api.print.job.IGetPrintJobStatus");
                lazyMap.put("MSIIGetPrinterInfo", "com.meituan.msi.api.print.printer.IGetPrinterInfo");
                lazyMap.put("MSIIGetPrinterStatus", "com.meituan.msi.api.print.status.IGetPrinterStatus");
                lazyMap.put("MSIIPrintJobDispatcher", "com.meituan.msi.api.print.job.IPrintJobDispatcher");
                lazyMap.put("MSIIPrinterJobEvent", "com.meituan.msi.api.print.job.IPrinterJobEvent");
                lazyMap.put("MSIIPrinterStatusDispatcher", "com.meituan.msi.api.print.status.IPrinterStatusDispatcher");
                lazyMap.put("MSIIPrinterStatusEvent", "com.meituan.msi.api.print.status.IPrinterStatusEvent");
                lazyMap.put("MSIISearchPrinter", "com.meituan.msi.api.print.printer.ISearchPrinter");
                lazyMap.put("MSIIUpdatePrinter", "com.meituan.msi.api.print.printer.IUpdatePrinter");
                lazyMap.put("MSIWebRenderCameraView", "com.meituan.msi.api.component.camera.WebRenderCameraView");
                lazyMap.put("MsiPreloadBizApi", "com.meituan.msi.api.preload.PreloadBizApi");
                lazyMap.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
                lazyMap.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
                lazyMap.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
                lazyMap.put("Record", "com.meituan.msi.api.record.RecordApi");
                lazyMap.put("SendCatLogApi", "com.meituan.msi.api.report.SendCatLogApi");
                lazyMap.put("StorageOverrideApi", "com.meituan.msi.api.storage.StorageOverrideApi");
                lazyMap.put("UnbindWxAccountKLSellerImpl", "com.rentenia.android.sellermp.msi.EpUnbindWxAccountApi");
                lazyMap.put("VideoPreloadApi", "com.meituan.android.msi_video.VideoPreloadApi");
                lazyMap.put("abTest", "com.meituan.msi.api.abtest.IABTest");
                lazyMap.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
                lazyMap.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
                lazyMap.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
                lazyMap.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
                lazyMap.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
                lazyMap.put("address", "com.meituan.msi.api.address.ChooseAddress");
                lazyMap.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
                lazyMap.put("audio", "com.meituan.msi.api.audio.AudioApi");
                lazyMap.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
                lazyMap.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
                lazyMap.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
                lazyMap.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
                lazyMap.put("blueTooth", "com.meituan.msi.blelib.bluetooth.BluetoothApi");
                lazyMap.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
                lazyMap.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
                lazyMap.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
                lazyMap.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
                lazyMap.put("chooseLocation_default_impl", "com.meituan.msi.api.location.ChooseLocationApi");
                lazyMap.put("cityinfo", "com.meituan.msi.cityinfo.GetSelectedCityInfo");
                lazyMap.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
                lazyMap.put("compass", "com.meituan.msi.api.compass.CompassApi");
                lazyMap.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
                // VideoPlayerApi appears here as "component_video" and again under the
                // IMsiComponent case as "msi_web_view_video", so one implementation class can
                // serve more than one interface and key.
                lazyMap.put("component_video", "com.meituan.android.msi_video.VideoPlayerApi");
                lazyMap.put("component_video_new_bridge", "com.meituan.android.msi_video.MsiVideoBridge");
                lazyMap.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
                lazyMap.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
                lazyMap.put("download_new", "com.sankuai.meituan.kernel.net.msi.DownloadApi");
                lazyMap.put("ffpAddCustomDetails", "com.meituan.android.common.weaver.impl.msi.FFPAddCustomDetailsAPI");
                lazyMap.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
                lazyMap.put("fspRecord", "com.meituan.android.common.weaver.impl.msi.MSIBridge");
                lazyMap.put("getCommonRequestConfig", "com.rentenia.android.extendapi.klreqconfig.KlGetCommonRequestConfig");
                lazyMap.put("getRiskControlFingerprint", "com.rentenia.android.msibase.fingerprint.GetRiskFingerPrintImpl");
                lazyMap.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
                lazyMap.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
                lazyMap.put("horn", "com.meituan.android.common.horn.msi.HornMSIBridge");
                lazyMap.put("hornApi", "com.meituan.msi.api.horn.HornApi");
                lazyMap.put("image", "com.meituan.msi.api.image.ImageApi");
                lazyMap.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
                lazyMap.put("jumptolink", "com.meituan.msi.api.router.RouterApi");
                lazyMap.put("kl.getSelectedCityInfo", "com.rentenia.android.msibase.getcity.KlGetCityInfoImpl");
                lazyMap.put("kl.getsessioninfo", "com.rentenia.android.extendapi.FetchSession");
                lazyMap.put("kl.setCityInfo", "com.rentenia.android.extendapi.setcity.KlSetCityInfo");
                lazyMap.put("kl.setUserInfo", "com.rentenia.android.extendapi.setuser.KlSetUserInfo");
                lazyMap.put("klReportMetrics", "com.rentenia.android.extendapi.klmetrics.KlReportMetricsImpl");
                lazyMap.put("klShare", "com.rentenia.android.extendapi.klshare.KlShareImpl");
                lazyMap.put("kl_ep_login", "com.rentenia.android.sellermp.msi.EpLoginCustomApi");
                lazyMap.put("kl_scanCode", "com.rentenia.android.sellermp.msi.ScanCodeApi");
                lazyMap.put("kl_seller_custom_toast", "com.rentenia.android.sellermp.msi.KlSellerToastApi");
                lazyMap.put("kl_seller_msi_impl_business_account", "com.rentenia.android.sellermp.msi.BizAccountApi");
                lazyMap.put("kl_standard_pdascan", "com.rentenia.android.pdascan.msisupport.MsiPdaScan");
                lazyMap.put("klmsc_setMscGrayParams", "com.rentenia.android.sellermp.msi.mscGrayApi.SetMscGrayParamsApi");
                lazyMap.put("loadFontFace", "com.meituan.msi.api.font.FontApi");
                lazyMap.put("location", "com.meituan.msi.api.location.LocationApi");
                // Key "logan" also appears in the CIPSBusinessCleaner case, where it points to a
                // different class.
                lazyMap.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
                // Keys may contain dots, as this one does. They are plain strings that HashMap.get
                // matches whole, with no splitting on the dot.
                lazyMap.put("logan.rtlAddLog", "com.dianping.networklog.msiapi.MSILoganApi");
                lazyMap.put("lx", "com.meituan.lx.MsiLx");
                lazyMap.put("machpro_api_common", "com.sankuai.waimai.machpro.msi.MachProCommonMsiBridge");
                lazyMap.put("mapComponent", "com.meituan.msi.lib.map.api.BaseMapApi");
                lazyMap.put("mapi_base_biz_adaptor", "com.dianping.mapi.msi.MsiMapiSendRequest");
                lazyMap.put("media", "com.meituan.msi.api.video.MediaAPI");
                lazyMap.put("modal", "com.meituan.msi.api.dialog.ModalApi");
                lazyMap.put("mrn_msi_MRNInfo", "com.meituan.android.mrn.msi.api.env.MRNInfoApi");
                lazyMap.put("mrn_msi_MRNView", "com.meituan.android.mrn.msi.api.view.MRNViewApi");
                lazyMap.put("mrn_msi_nested_scroll", "com.meituan.android.mrn.msi.api.nestedscroll.NestedScrollApi");
                lazyMap.put("mrn_msi_networkReport", "com.meituan.android.mrn.msi.api.network.NetworkReportApi");
                lazyMap.put("mrn_msi_pageRouter", "com.meituan.android.mrn.msi.api.router.PageRouterApi");
                lazyMap.put("mrn_msi_preDownload", "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi");
                lazyMap.put("mrn_msi_prefetch", "com.meituan.android.mrn.msi.api.prefetch.PrefetchApi");
                lazyMap.put("mrn_msi_preload", "com.meituan.android.mrn.msi.api.preload.PreloadApi");
                lazyMap.put("mrn_msi_text_size", "com.meituan.android.mrn.msi.api.textsize.TextSizeApi");
                lazyMap.put("mrn_msi_text_width", "com.meituan.android.mrn.msi.api.textwidth.TextWidthApi");
                lazyMap.put("mscAppPackageApi", "com.meituan.msc.modules.api.msi.api.AppPackageApi");
                lazyMap.put("mscEmbed", "com.meituan.msc.modules.api.msi.embed.MSCMsiEmbedApi");
                lazyMap.put("mscRouteMapping", "com.meituan.msc.modules.api.RouteMappingModule");
                lazyMap.put("msc_FileProtocolApi", "com.meituan.msc.modules.api.msi.api.FileApi");
                lazyMap.put("msc_appInfo", "com.meituan.msc.modules.api.msi.api.AppInfoApi");
                lazyMap.put("msc_background", "com.meituan.msc.modules.api.msi.api.BackgroundApi");
                lazyMap.put("msc_component_cover_image_view", "com.meituan.msc.modules.api.msi.components.CoverImageApi");
                lazyMap.put("msc_component_cover_scroll_view", "com.meituan.msc.modules.api.msi.components.CoverScrollViewApi");
                lazyMap.put("msc_component_cover_view", "com.meituan.msc.modules.api.msi.components.CoverTextViewApi");
                lazyMap.put("msc_component_web_view", "com.meituan.msc.modules.api.msi.webview.WebViewComponentApi");
                lazyMap.put("msc_font_face", "com.meituan.msc.modules.api.msi.api.FontApi");
                lazyMap.put("msc_initialCache", "com.meituan.msc.modules.api.msi.api.InitialCacheApi");
                lazyMap.put("msc_keyboardApi", "com.meituan.msc.modules.api.msi.api.KeyboardApi");
                lazyMap.put("msc_menu_button", "com.meituan.msc.modules.api.MenuButton.MenuButtonApi");
                lazyMap.put("msc_miniprogram", "com.meituan.msc.modules.api.msi.navigation.MiniProgramApi");
                lazyMap.put("msc_navigation", "com.meituan.msc.modules.api.msi.navigation.NavigationApi");
                lazyMap.put("msc_navigation_bar", "com.meituan.msc.modules.api.msi.api.NavigationBarApi");
                lazyMap.put("msc_pageApi", "com.meituan.msc.modules.api.msi.api.BeforeUnloadApi");
                lazyMap.put("msc_pageScrollTo", "com.meituan.msc.modules.api.msi.api.ui.PageScrollApi");
                lazyMap.put("msc_preload", "com.meituan.msc.modules.api.msi.preload.PreloadApi");
                lazyMap.put("msc_pullDownRefresh", "com.meituan.msc.modules.api.msi.api.PullDownRefreshApi");
                lazyMap.put("msc_reportBizTagsApi", "com.meituan.msc.modules.api.msi.api.ReportBizTagsApi");
                lazyMap.put("msc_requestPrefetch", "com.meituan.msc.modules.api.network.RequestPrefetchApi");
                lazyMap.put("msc_sharemenu", "com.meituan.msc.modules.api.msi.api.ShareMenuApi");
                lazyMap.put("msc_tabbar", "com.meituan.msc.modules.api.msi.tabbar.TabBarApi");
                lazyMap.put("msc_transition", "com.meituan.msc.modules.api.msi.api.TransitionApi");
                lazyMap.put("msc_updateManagerApi", "com.meituan.msc.modules.api.msi.api.UpdateManagerApi");
                lazyMap.put("msi-keyboard", "com.meituan.msi.api.keyboard.KeyboardApi");
                lazyMap.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
                lazyMap.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
                lazyMap.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
                lazyMap.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
                lazyMap.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
                lazyMap.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
                lazyMap.put("msi_component_camera_api", "com.meituan.msi.api.component.camera.CameraApi");
                lazyMap.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
                lazyMap.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
                lazyMap.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
                lazyMap.put("msi_getCityById_mt", "com.meituan.msi.cityinfo.GetCityByIdApi");
                lazyMap.put("msi_impl_default_swimlane_get_swimlane", "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi");
                lazyMap.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
                lazyMap.put("msi_interface_business_account_biz_check_session", "com.meituan.msi.api.bizaccount.IBizCheckSessionApi");
                lazyMap.put("msi_interface_business_account_biz_login", "com.meituan.msi.api.bizaccount.IBizLoginApi");
                lazyMap.put("msi_interface_business_account_biz_logout", "com.meituan.msi.api.bizaccount.IBizLogoutApi");
                lazyMap.put("msi_interface_business_account_get_biz_user_info", "com.meituan.msi.api.bizaccount.IGetBizUserInfoApi");
                lazyMap.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
                lazyMap.put("msi_interface_sso_get_sso_account_list", "com.meituan.msi.api.sso.IGetSsoAccountListApi");
                lazyMap.put("msi_interface_sso_get_sso_user_info", "com.meituan.msi.api.sso.IGetSsoUserInfoApi");
                lazyMap.put("msi_interface_sso_refresh_sso_id", "com.meituan.msi.api.sso.IRefreshSsoIdApi");
                lazyMap.put("msi_interface_sso_sso_login", "com.meituan.msi.api.sso.ISsoLoginApi");
                lazyMap.put("msi_interface_sso_sso_logout", "com.meituan.msi.api.sso.ISsoLogoutApi");
                lazyMap.put("msi_interface_sso_switch_sso_account", "com.meituan.msi.api.sso.ISwitchSsoAccountApi");
                lazyMap.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
                lazyMap.put("msi_pickCity_mt", "com.meituan.msi.pickcity.PickCityApi");
                lazyMap.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
                lazyMap.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
                lazyMap.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
                lazyMap.put("msi_step", "com.meituan.android.msi.step.StepApi");
                lazyMap.put("mss-msi-api", "com.meituan.android.mss.msi.MssUploadMsiApi");
                lazyMap.put("mtGetLocationFingerprint", "com.meituan.msi.location.api.LocationFingerprintApi");
                lazyMap.put("mt_scanCode", "com.meituan.msi.api.scancode.IScanCode");
                lazyMap.put("mt_scanImage", "com.meituan.msi.api.scanimage.ScanImage");
                lazyMap.put("mtfingerprint", "com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint");
                lazyMap.put("mtpay_mtBizPaymentRequest", "com.meituan.android.bizpaysdk.msibridge.msi.MTMSIRequestBizPaymentApi");
                lazyMap.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
                lazyMap.put("network.ip", "com.meituan.msi.api.network.GetIPAddressAPI");
                lazyMap.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
                lazyMap.put("openLocation_default_impl", "com.meituan.msi.api.location.OpenLocationApi");
                lazyMap.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
                lazyMap.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
                lazyMap.put("pipApi", "com.meituan.msi.api.pip.PipApi");
                lazyMap.put("report", "com.meituan.msi.api.report.ReportApi");
                lazyMap.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
                lazyMap.put("request_new", "com.sankuai.meituan.kernel.net.msi.RequestApi");
                lazyMap.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
                lazyMap.put("screen", "com.meituan.msi.api.screen.ScreenApi");
                lazyMap.put("sendIntent", "com.rentenia.android.extendapi.sendintend.KlSendIntent");
                lazyMap.put("setting", "com.meituan.msi.api.setting.SettingApi");
                lazyMap.put("share_default_impl", "com.meituan.msi.addapter.share.IMTShare");
                lazyMap.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
                lazyMap.put("showAppToast", "com.meituan.msi.api.AppToastImpl");
                lazyMap.put("sniffer", "com.meituan.msi.api.sniffer.SnifferApi");
                lazyMap.put("sound", "com.meituan.msi.api.audio.SoundApi");
                lazyMap.put("speech_asr", "com.meituan.ai.speech.asr.msi.ASRMsiExtendApi");
                lazyMap.put("sse_new", "com.sankuai.meituan.kernel.net.msi.SseApi");
                lazyMap.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
                lazyMap.put("storage", "com.meituan.msi.api.storage.StorageApi");
                lazyMap.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
                lazyMap.put("time", "com.meituan.msi.api.time.TimeApi");
                lazyMap.put("toast", "com.meituan.msi.api.toast.ToastApi");
                lazyMap.put("updatehost", "com.meituan.msi.updatehost.UpdateHost");
                lazyMap.put("upload_new", "com.sankuai.meituan.kernel.net.msi.UploadApi");
                lazyMap.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
                lazyMap.put("video", "com.meituan.msi.api.video.VideoApi");
                lazyMap.put("webSocket_new", "com.sankuai.meituan.kernel.net.msi.WebSocketApi");
                lazyMap.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
                lazyMap.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
                lazyMap.put("yoda", "com.meituan.msi.yoda.YodaAPI");
                break;
            case "com.meituan.metrics.FFPProvider":
                lazyMap.put("net", "com.meituan.metrics.traffic.report.FFPProviderNetImpl");
                break;
            case "com.meituan.passport.api.CheckLogoutServiceProvider":
                lazyMap.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
                break;
            case "com.meituan.msc.lib.interfaces.IMSCNavigationReporter":
                lazyMap.put("msc_navigation_start_time_reporter", "com.meituan.android.common.weaver.impl.msc.MSCRouteListener");
                break;
            // Key "mrn" is reused here, in the IPreDownload case and in the
            // IContainerPreloadBizProvider case; the interface name is what separates them.
            case "com.talmetia.android.wrapper.ffp2.IViewMatcherProvider":
                lazyMap.put("mrn", "com.talmetia.android.wrapper.ffp_mrn.MRNViewMatcherProvider");
                lazyMap.put("mrn_cls", "com.talmetia.android.wrapper.ffp_mrn.MRNCLSViewMatcherProvider");
                break;
            case "com.meituan.android.mrn.config.IMRNConfigProvider":
                lazyMap.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
                break;
            case "com.meituan.passport.api.IPassportProvider":
                lazyMap.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");
                break;
            case "com.meituan.passport.standard.IMTInterceptorProvider":
                lazyMap.put("passport.mt.interceptor", "com.meituan.passport.standard.InterceptorProviderImpl");
                break;
            case "com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor":
                lazyMap.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
                break;
            case "com.sankuai.meituan.common.net.request.IRequestListener":
                lazyMap.put("mt_common_net_request_listener_service", "com.sankuai.meituan.kernel.net.controller.impl.RequestListenerImpl");
                break;
            case "com.meituan.msc.common.lib.preload.IMSCPreloadBiz":
                lazyMap.put("mscPreloadBiz", "com.meituan.msc.modules.preload.MSCPreloadBizImpl");
                break;
            case "com.sankuai.waimai.mach.ITagProcessor":
                lazyMap.put("countdown", "com.sankuai.waimai.mach.component.countdown.CountDownTagProcessor");
                lazyMap.put("indicator", "com.sankuai.waimai.mach.component.indicator.IndicatorTagProcessor");
                lazyMap.put("scroller", "com.sankuai.waimai.mach.component.scroller.ScrollerTagProcessor");
                lazyMap.put("swiper", "com.sankuai.waimai.mach.component.swiper.SwiperTagProcessor");
                lazyMap.put("wm-video", "com.sankuai.waimai.platform.mach.videoextend.VideoTagProcessor");
                break;
            case "com.meituan.passport.api.ReportExChangeLoginProvider":
                lazyMap.put("passport.exchange.report", "com.meituan.passport.moduleinterface.ReportExChangeLoginImpl");
                break;
            // 44 handler names; the BaseJsHandler block in initServiceMap also has 44.
            case "com.dianping.titans.js.jshandler.BaseJsHandler":
                lazyMap.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
                lazyMap.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
                lazyMap.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
                lazyMap.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
                lazyMap.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
                lazyMap.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
                lazyMap.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
                lazyMap.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
                lazyMap.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
                lazyMap.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
                lazyMap.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
                lazyMap.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
                lazyMap.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
                lazyMap.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
                lazyMap.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
                lazyMap.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
                lazyMap.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
                lazyMap.put("map.preloadMap", "com.meituan.msi.lib.map.api.knb.MapPreloadJSHandler");
                lazyMap.put("meituan.changeUserWithDeleUser", "com.meituan.passport.changeuser.DeleteUserJSHandler");
                lazyMap.put("meituan.changeUserWithGetList", "com.meituan.passport.changeuser.GetUserListJSHandler");
                lazyMap.put("meituan.changeUserWithLogin", "com.meituan.passport.changeuser.UserLoginJSHandler");
                lazyMap.put("meituan.getLoginAuthTicket", "com.meituan.passport.jsbridge.GetAuthTicketJSHandler");
                lazyMap.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
                lazyMap.put("meituan.otherLoginType", "com.meituan.passport.otherlogintype.OtherTypeLoginJsHandler");
                lazyMap.put("meituan.showChinaOperatorLoginDialog", "com.meituan.passport.onekeylogin.jsbridge.ShowOperatorLoginDialog");
                lazyMap.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
                lazyMap.put("meituan.uploadPortrait", "com.meituan.passport.jsbridge.uploadportrait.UploadPortraitJSHandler");
                lazyMap.put("mlive.liveNetFlowInfoReport", "com.sankuai.meituan.mtlive.core.jsbrige.LiveNetFlowInfoJsHandler");
                lazyMap.put("mrn.clearStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNClearStorageJsHandler");
                lazyMap.put("mrn.getStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler");
                lazyMap.put("mrn.setStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNSetStorageJsHandler");
                lazyMap.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
                lazyMap.put("speechAsr.endRecognize", "com.meituan.ai.speech.sdk.knb.JsStopRecogHandler");
                lazyMap.put("speechAsr.getSpeechSDKInfo", "com.meituan.ai.speech.sdk.knb.JsSDKInfoHandler");
                lazyMap.put("speechAsr.init", "com.meituan.ai.speech.sdk.knb.JsInitSpeechRecognizerHandler");
                lazyMap.put("speechAsr.startRecognize", "com.meituan.ai.speech.sdk.knb.JsStartRecogHandler");
                lazyMap.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
                lazyMap.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
                lazyMap.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
                lazyMap.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
                lazyMap.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
                lazyMap.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
                lazyMap.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
                lazyMap.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
                break;
            // Keys need not match a class's simple name. "OnMsiNewNetworkChangedEvent" maps to
            // OnNetworkChangedEvent, and lookups go by the key.
            case "com.meituan.msi.module.ApiModule":
                lazyMap.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
                lazyMap.put("onScreenCapture", "com.meituan.msi.module.OnScreenCaptureEvent");
                lazyMap.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
                lazyMap.put("OnMsiNewNetworkChangedEvent", "com.meituan.msi.module.OnNetworkChangedEvent");
                lazyMap.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
                break;
            // Key "kernel" also names ColorIntervalManagerImpl under the ColorIntervalManager
            // case.
            case "com.sankuai.meituan.kernel.net.INetFactory":
                lazyMap.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");
                break;
            case "com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate":
                lazyMap.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
                break;
            case "com.meituan.msc.modules.api.location.MSCLocationLoaderCreator":
                lazyMap.put("msc_location_loader_creator", "com.meituan.msc.modules.api.location.MSCLocationLoader");
                break;
            case "com.dianping.mapi.msi.IMapiServiceProvider":
                lazyMap.put("common_mapi_service_provider", "com.sankuai.network.MTMapiServiceProviderImpl");
                break;
            case "com.meituan.android.mrn.network.IMRNRequestModuleInterceptors":
                lazyMap.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchRequestInterceptors");
                lazyMap.put("mrn_image_prefetch", "com.meituan.android.mrn.prefetch.imageprefetch.ImagePrefetchInterceptors");
                break;
            case "com.meituan.android.cipstorage.CIPSBusinessCleaner":
                lazyMap.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");
                lazyMap.put("container", "com.meituan.android.mrn.monitor.MRNCIPSBusinessCleaner");
                break;
            case "com.sankuai.meituan.kernel.net.IBrotliService":
                lazyMap.put("cronet_brotli_service", "com.meituan.cronet.nativec.BrotliServiceImpl");
                break;
            // Seven component keys, one of which shares VideoPlayerApi with the IMsiApi case.
            case "com.meituan.msi.component.IMsiComponent":
                lazyMap.put("msi_web_view_video", "com.meituan.android.msi_video.VideoPlayerApi");
                lazyMap.put("MSIVideo_New", "com.meituan.android.msi_video.MsiNativeVideo");
                lazyMap.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
                lazyMap.put("MSIMap", "com.meituan.msi.lib.map.api.MscNativeMapDelegate");
                lazyMap.put("MSINativeRenderCameraView", "com.meituan.msi.api.component.camera.NativeRenderCameraView");
                lazyMap.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
                lazyMap.put("MSIInput", "com.meituan.msi.api.component.input.Input");
                break;
            // Nested interfaces are matched by their binary name with '$', the form Class.getName
            // returns, so a dotted spelling would find no case.
            case "com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalListener":
                lazyMap.put("default", "com.meituan.metrics.traffic.report.ColorIntervalListenerImpl");
                break;
            case "com.meituan.android.common.weaver.interfaces.ffp.FFPStartListener":
                lazyMap.put("MSIStartPublisher", "com.meituan.android.common.weaver.impl.msi.MSIStartPublisher");
                break;
            case "com.meituan.android.httpdns.IDnsListener":
                lazyMap.put("DnsListener", "com.meituan.android.httpdns.business.DefaultDnsListener");
                break;
            case "com.meituan.passport.standard.interfaces.IPassportOperationProvider":
                lazyMap.put("passport.operation.provider", "com.meituan.passport.interceptor.standard.PassportOperationProviderImpl");
                break;
            case "com.meituan.passport.interfaces.OperatorProvider":
                lazyMap.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");
                break;
            case "com.sankuai.waimai.mach.disk_manager.IMTMachDiskManager":
                lazyMap.put("MTMachDiskManage", "com.sankuai.waimai.mach.disk_manager.MTMachDiskManager");
                break;
            case "com.meituan.android.httpdns.IConfigInit":
                lazyMap.put("ConfigInit", "com.meituan.android.httpdns.business.ConfigInitImpl");
                break;
            case "com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalManager":
                lazyMap.put("kernel", "com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl");
                break;
            case "com.meituan.passport.api.OperatorLoginDialogProvider":
                lazyMap.put("passport.operatorlogin.dialog", "com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl");
                break;
            // Seven plugins under one interface, all returned together when no key is given.
            case "com.meituan.android.recce.ReccePlugin":
                lazyMap.put("RecceSoPlugin", "com.meituan.android.recce.so.RecceSoPlugin");
                lazyMap.put("RecceStatisticsPlugin", "com.meituan.android.recce.statistics.RecceStatisticsPlugin");
                lazyMap.put("PayPlugin", "com.meituan.android.recce.pay.ReccePayPlugin");
                lazyMap.put("RecceOfflinePlugin", "com.meituan.android.recce.offline.RecceOfflinePlugin");
                lazyMap.put("StatisticsPlugin", "com.meituan.android.recce.reporter.StatisticsPlugin");
                lazyMap.put("RecceBridgePlugin", "com.meituan.android.recce.common.bridge.RecceBridgePlugin");
                lazyMap.put("RecceParallelBridgePlugin", "com.meituan.android.recce.bridge.parallel.RecceParallelBridgePlugin");
                break;
            case "com.meituan.android.mrn.base.service.IMrnService":
                lazyMap.put("mrn.babel.report", "com.meituan.android.mrn.services.MrnBabelReportService");
                break;
            case "com.sankuai.meituan.ipredownload.IPreDownloadDDD":
                lazyMap.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
                break;
            case "com.meituan.msi.api.location.MsiLocationLoaderCreator":
                lazyMap.put("msi_location_loader_creator", "com.meituan.msi.location.MSILocationLoader");
                break;
            case "com.sankuai.meituan.location.core.collect.ICollectUtil":
                lazyMap.put("locate.collectUtil", "com.meituan.android.common.locate.CollectUtil");
                break;
            case "com.meituan.msi.api.preload.IContainerPreloadBizProvider":
                lazyMap.put("mrn", "com.meituan.android.mrn.msi.api.preloadprovider.MRNPreloadBizProvider");
                lazyMap.put("msc", "com.meituan.msc.modules.api.msi.preload.MscPreloadProvider");
                break;
        }
        // Names with no case fall through the switch to this empty map, which LazyServiceMap still
        // caches.
        return lazyMap;
    }

    /**
     * Builds the eager table used while RouterConfig is disabled, with one block per interface. It
     * assigns serviceImplMap a new map before filling it, so a call replaces any earlier table
     * instead of merging into it.
     */
    public static void initServiceMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11050223)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11050223);
            return;
        }
        // The capacity comes from 50 interfaces / 0.75 + 1 = 67.67, rounded down to 67. With
        // HashMap's default 0.75 load factor, the table holds all 50 without growing. Most inner
        // maps below follow the same rule for their own entry counts.
        serviceImplMap = new HashMap<>(67);
        {
            // One entry: 1 / 0.75 + 1 = 2.33, so capacity 2.
            Map<String, String> value = new HashMap<>(2);
            value.put("common_mapi_service_provider", "com.sankuai.network.MTMapiServiceProviderImpl");
            serviceImplMap.put("com.dianping.mapi.msi.IMapiServiceProvider", value);
        }
        {
            // 44 handler entries: 44 / 0.75 + 1 = 59.67, so capacity 59.
            Map<String, String> value = new HashMap<>(59);
            value.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
            value.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
            value.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
            value.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
            value.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
            value.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
            value.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
            value.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
            value.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
            value.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
            value.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
            value.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
            value.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
            value.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
            value.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
            value.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
            value.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
            value.put("map.preloadMap", "com.meituan.msi.lib.map.api.knb.MapPreloadJSHandler");
            value.put("meituan.changeUserWithDeleUser", "com.meituan.passport.changeuser.DeleteUserJSHandler");
            value.put("meituan.changeUserWithGetList", "com.meituan.passport.changeuser.GetUserListJSHandler");
            value.put("meituan.changeUserWithLogin", "com.meituan.passport.changeuser.UserLoginJSHandler");
            value.put("meituan.getLoginAuthTicket", "com.meituan.passport.jsbridge.GetAuthTicketJSHandler");
            value.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
            value.put("meituan.otherLoginType", "com.meituan.passport.otherlogintype.OtherTypeLoginJsHandler");
            value.put("meituan.showChinaOperatorLoginDialog", "com.meituan.passport.onekeylogin.jsbridge.ShowOperatorLoginDialog");
            value.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
            value.put("meituan.uploadPortrait", "com.meituan.passport.jsbridge.uploadportrait.UploadPortraitJSHandler");
            value.put("mlive.liveNetFlowInfoReport", "com.sankuai.meituan.mtlive.core.jsbrige.LiveNetFlowInfoJsHandler");
            value.put("mrn.clearStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNClearStorageJsHandler");
            value.put("mrn.getStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler");
            value.put("mrn.setStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNSetStorageJsHandler");
            value.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
            value.put("speechAsr.endRecognize", "com.meituan.ai.speech.sdk.knb.JsStopRecogHandler");
            value.put("speechAsr.getSpeechSDKInfo", "com.meituan.ai.speech.sdk.knb.JsSDKInfoHandler");
            value.put("speechAsr.init", "com.meituan.ai.speech.sdk.knb.JsInitSpeechRecognizerHandler");
            value.put("speechAsr.startRecognize", "com.meituan.ai.speech.sdk.knb.JsStartRecogHandler");
            value.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
            value.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
            value.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
            value.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
            value.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
            value.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
            value.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
            value.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
            serviceImplMap.put("com.dianping.titans.js.jshandler.BaseJsHandler", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("asr_net_channel", "com.meituan.ai.speech.sdk.net.NetChannelContext");
            serviceImplMap.put("com.meituan.ai.speech.base.net.INetChannelProvider", value);
        }
        {
            // Two entries: 2 / 0.75 + 1 = 3.67, so capacity 3.
            Map<String, String> value = new HashMap<>(3);
            value.put("container", "com.meituan.android.mrn.monitor.MRNCIPSBusinessCleaner");
            value.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");
            serviceImplMap.put("com.meituan.android.cipstorage.CIPSBusinessCleaner", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("MSIEndPublisher", "com.meituan.android.common.weaver.impl.msi.MSIEndPublisher");
            serviceImplMap.put("com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("MSIStartPublisher", "com.meituan.android.common.weaver.impl.msi.MSIStartPublisher");
            serviceImplMap.put("com.meituan.android.common.weaver.interfaces.ffp.FFPStartListener", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("ffp", "com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl");
            serviceImplMap.put("com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("ConfigInit", "com.meituan.android.httpdns.business.ConfigInitImpl");
            serviceImplMap.put("com.meituan.android.httpdns.IConfigInit", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("DnsListener", "com.meituan.android.httpdns.business.DefaultDnsListener");
            serviceImplMap.put("com.meituan.android.httpdns.IDnsListener", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("ElsaMRNPackageBuilder", "com.meituan.elsa.mrn.ElsaMRNPackageBuilder");
            value.put("ClipperMrnPackageBuilder", "com.meituan.android.elsa.clipper.mrn.ClipperMrnPackageBuilder");
            serviceImplMap.put("com.meituan.android.mrn.IMRNPackageBuilder", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("mrn.babel.report", "com.meituan.android.mrn.services.MrnBabelReportService");
            serviceImplMap.put("com.meituan.android.mrn.base.service.IMrnService", value);
        }
        {
            Map<String, String> value = new HashMap<>(3);
            value.put("mrn_page_view_knb_provider", "com.meituan.android.mrn.knb.KNBPageViewProvider");
            value.put("mrn_page_view_mrn_provider", "com.meituan.android.mrn.component.MRNPageViewProvider");
            serviceImplMap.put("com.meituan.android.mrn.component.pageview.IMRNPageViewProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
            serviceImplMap.put("com.meituan.android.mrn.config.IMRNConfigProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchBundleListeners");
            serviceImplMap.put("com.meituan.android.mrn.event.IMRNListenerRegister", value);
        }
        {
            Map<String, String> value = new HashMap<>(3);
            value.put("mrn_image_prefetch", "com.meituan.android.mrn.prefetch.imageprefetch.ImagePrefetchInterceptors");
            value.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchRequestInterceptors");
            serviceImplMap.put("com.meituan.android.mrn.network.IMRNRequestModuleInterceptors", value);
        }
        {
            // Seven plugins: 7 / 0.75 + 1 = 10.33, so capacity 10.
            Map<String, String> value = new HashMap<>(10);
            value.put("RecceSoPlugin", "com.meituan.android.recce.so.RecceSoPlugin");
            value.put("RecceStatisticsPlugin", "com.meituan.android.recce.statistics.RecceStatisticsPlugin");
            value.put("PayPlugin", "com.meituan.android.recce.pay.ReccePayPlugin");
            value.put("RecceOfflinePlugin", "com.meituan.android.recce.offline.RecceOfflinePlugin");
            value.put("StatisticsPlugin", "com.meituan.android.recce.reporter.StatisticsPlugin");
            value.put("RecceBridgePlugin", "com.meituan.android.recce.common.bridge.RecceBridgePlugin");
            value.put("RecceParallelBridgePlugin", "com.meituan.android.recce.bridge.parallel.RecceParallelBridgePlugin");
            serviceImplMap.put("com.meituan.android.recce.ReccePlugin", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("net", "com.meituan.metrics.traffic.report.NetReportProviderImpl");
            serviceImplMap.put("com.meituan.metrics.AbsNetReportProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("metrics_horn_cache_protocol", "com.meituan.CIPCacheProtocolImpl");
            serviceImplMap.put("com.meituan.metrics.CIPCacheProtocol", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("net", "com.meituan.metrics.traffic.report.FFPProviderNetImpl");
            serviceImplMap.put("com.meituan.metrics.FFPProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("metrics_change_release", "com.meituan.MetricsChangeReleaseImpl");
            serviceImplMap.put("com.meituan.metrics.MetricsChangeRelease", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("ffp", "com.meituan.android.common.weaver.impl.rfc.MetricsFFPImpl");
            serviceImplMap.put("com.meituan.metrics.MetricsFFPProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("resource_watermark", "com.meituan.metrics.common.ResourceWatermarkImpl");
            serviceImplMap.put("com.meituan.metrics.ResourceWatermark", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("mscPreloadBiz", "com.meituan.msc.modules.preload.MSCPreloadBizImpl");
            serviceImplMap.put("com.meituan.msc.common.lib.preload.IMSCPreloadBiz", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("msc_navigation_start_time_reporter", "com.meituan.android.common.weaver.impl.msc.MSCRouteListener");
            serviceImplMap.put("com.meituan.msc.lib.interfaces.IMSCNavigationReporter", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("msc_location_loader_creator", "com.meituan.msc.modules.api.location.MSCLocationLoader");
            serviceImplMap.put("com.meituan.msc.modules.api.location.MSCLocationLoaderCreator", value);
        }
        {
            // 225 entries: 225 / 0.75 + 1 = 301.
            Map<String, String> value = new HashMap<>(301);
            value.put("AppAuthorizeSettingMsi", "com.meituan.msi.api.systeminfo.AppAuthorizeSetting");
            value.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
            value.put("CreateBarcodeApi", "com.meituan.msi.api.image.createbarcode.CreateBarcodeApi");
            value.put("FileHashMsiDefault", "com.meituan.msi.api.file.FileHash");
            value.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
            value.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
            value.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
            value.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
            value.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
            value.put("IMSIModal", "com.meituan.msi.api.dialog.IModalApi");
            value.put("IMsiABTestInterface", "com.meituan.msi.api.abtest.IMsiABTest");
            value.put("IMsiAddressInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiAddressInfo");
            value.put("IMsiCheckHostInterface", "com.meituan.msi.addapter.update.IMsiCheckHost");
            value.put("IMsiChooseAddressInterface", "com.meituan.msi.api.address.IMsiChooseAddress");
            value.put("IMsiChooseInvoiceTitleInterface", "com.meituan.msi.addapter.invoicetitle.IMsiChooseInvoiceTitle");
            value.put("IMsiGetCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfo");
            value.put("IMsiGetCityInfoSyncInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfoSync");
            value.put("IMsiGetSelectedCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetSelectedCityInfo");
            value.put("IMsiGetWXAuthInfoInterface", "com.meituan.msi.adapter.wxauthinfo.IMsiGetWXAuthInfo");
            value.put("IMsiJumptolinkInterface", "com.meituan.msi.api.router.IJumpToLink");
            value.put("IMsiLocationApiInterface", "com.meituan.msi.api.location.IMsiLocationApi");
            value.put("IMsiMtLoginInterface", "com.meituan.msi.adapter.mtlogin.IMsiMtLogin");
            value.put("IMsiOpenLinkApi", "com.meituan.msi.api.schema.IOpenLinkApi");
            value.put("IMsiOpenLocationInterface", "com.meituan.msi.addapter.location.IMsiOpenLocation");
            value.put("IMsiOpenPOILocationInterface", "com.meituan.msi.addapter.poilocation.IMsiOpenPOILocation");
            value.put("IMsiPaymentCommissionInterface", "com.meituan.msi.addapter.payment.IMsiPaymentCommissionInterface");
            value.put("IMsiRequestPaymentInterface", "com.meituan.msi.addapter.payment.IMsiRequestPaymentInterface");
            value.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
            value.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
            value.put("IMsiStartLocationUpdateInterface", "com.meituan.msi.api.location.IMsiStartLocationUpdate");
            value.put("IMsiUpdateHostInterface", "com.meituan.msi.addapter.update.IMsiUpdateHost");
            value.put("IRecordApi", "com.meituan.msi.api.record.IRecordApi");
            value.put("IShare", "com.meituan.msi.addapter.share.IShare");
            value.put("MSIIAddPrintJob", "com.meituan.msi.api.print.job.IAddPrintJob");
            value.put("MSIICreatePrinter", "com.meituan.msi.api.print.printer.ICreatePrinter");
            value.put("MSIIDeletePrinter", "com.meituan.msi.api.print.printer.IDeletePrinter");
            value.put("MSIIGetPrintJobStatus", "com.meituan.msi.api.print.job.IGetPrintJobStatus");
            value.put("MSIIGetPrinterInfo", "com.meituan.msi.api.print.printer.IGetPrinterInfo");
            value.put("MSIIGetPrinterStatus", "com.meituan.msi.api.print.status.IGetPrinterStatus");
            value.put("MSIIPrintJobDispatcher", "com.meituan.msi.api.print.job.IPrintJobDispatcher");
            value.put("MSIIPrinterJobEvent", "com.meituan.msi.api.print.job.IPrinterJobEvent");
            value.put("MSIIPrinterStatusDispatcher", "com.meituan.msi.api.print.status.IPrinterStatusDispatcher");
            value.put("MSIIPrinterStatusEvent", "com.meituan.msi.api.print.status.IPrinterStatusEvent");
            value.put("MSIISearchPrinter", "com.meituan.msi.api.print.printer.ISearchPrinter");
            value.put("MSIIUpdatePrinter", "com.meituan.msi.api.print.printer.IUpdatePrinter");
            value.put("MSIWebRenderCameraView", "com.meituan.msi.api.component.camera.WebRenderCameraView");
            value.put("MsiPreloadBizApi", "com.meituan.msi.api.preload.PreloadBizApi");
            value.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
            value.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
            value.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
            value.put("Record", "com.meituan.msi.api.record.RecordApi");
            value.put("SendCatLogApi", "com.meituan.msi.api.report.SendCatLogApi");
            value.put("StorageOverrideApi", "com.meituan.msi.api.storage.StorageOverrideApi");
            value.put("UnbindWxAccountKLSellerImpl", "com.rentenia.android.sellermp.msi.EpUnbindWxAccountApi");
            value.put("VideoPreloadApi", "com.meituan.android.msi_video.VideoPreloadApi");
            value.put("abTest", "com.meituan.msi.api.abtest.IABTest");
            value.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
            value.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
            value.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
            value.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
            value.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
            value.put("address", "com.meituan.msi.api.address.ChooseAddress");
            value.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
            value.put("audio", "com.meituan.msi.api.audio.AudioApi");
            value.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
            value.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
            value.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
            value.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
            value.put("blueTooth", "com.meituan.msi.blelib.bluetooth.BluetoothApi");
            value.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
            value.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
            value.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
            value.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
            value.put("chooseLocation_default_impl", "com.meituan.msi.api.location.ChooseLocationApi");
            value.put("cityinfo", "com.meituan.msi.cityinfo.GetSelectedCityInfo");
            value.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
            value.put("compass", "com.meituan.msi.api.compass.CompassApi");
            value.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
            value.put("component_video", "com.meituan.android.msi_video.VideoPlayerApi");
            value.put("component_video_new_bridge", "com.meituan.android.msi_video.MsiVideoBridge");
            value.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
            value.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
            value.put("download_new", "com.sankuai.meituan.kernel.net.msi.DownloadApi");
            value.put("ffpAddCustomDetails", "com.meituan.android.common.weaver.impl.msi.FFPAddCustomDetailsAPI");
            value.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
            value.put("fspRecord", "com.meituan.android.common.weaver.impl.msi.MSIBridge");
            value.put("getCommonRequestConfig", "com.rentenia.android.extendapi.klreqconfig.KlGetCommonRequestConfig");
            value.put("getRiskControlFingerprint", "com.rentenia.android.msibase.fingerprint.GetRiskFingerPrintImpl");
            value.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
            value.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
            value.put("horn", "com.meituan.android.common.horn.msi.HornMSIBridge");
            value.put("hornApi", "com.meituan.msi.api.horn.HornApi");
            value.put("image", "com.meituan.msi.api.image.ImageApi");
            value.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
            value.put("jumptolink", "com.meituan.msi.api.router.RouterApi");
            value.put("kl.getSelectedCityInfo", "com.rentenia.android.msibase.getcity.KlGetCityInfoImpl");
            value.put("kl.getsessioninfo", "com.rentenia.android.extendapi.FetchSession");
            value.put("kl.setCityInfo", "com.rentenia.android.extendapi.setcity.KlSetCityInfo");
            value.put("kl.setUserInfo", "com.rentenia.android.extendapi.setuser.KlSetUserInfo");
            value.put("klReportMetrics", "com.rentenia.android.extendapi.klmetrics.KlReportMetricsImpl");
            value.put("klShare", "com.rentenia.android.extendapi.klshare.KlShareImpl");
            value.put("kl_ep_login", "com.rentenia.android.sellermp.msi.EpLoginCustomApi");
            value.put("kl_scanCode", "com.rentenia.android.sellermp.msi.ScanCodeApi");
            value.put("kl_seller_custom_toast", "com.rentenia.android.sellermp.msi.KlSellerToastApi");
            value.put("kl_seller_msi_impl_business_account", "com.rentenia.android.sellermp.msi.BizAccountApi");
            value.put("kl_standard_pdascan", "com.rentenia.android.pdascan.msisupport.MsiPdaScan");
            value.put("klmsc_setMscGrayParams", "com.rentenia.android.sellermp.msi.mscGrayApi.SetMscGrayParamsApi");
            value.put("loadFontFace", "com.meituan.msi.api.font.FontApi");
            value.put("location", "com.meituan.msi.api.location.LocationApi");
            value.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
            value.put("logan.rtlAddLog", "com.dianping.networklog.msiapi.MSILoganApi");
            value.put("lx", "com.meituan.lx.MsiLx");
            value.put("machpro_api_common", "com.sankuai.waimai.machpro.msi.MachProCommonMsiBridge");
            value.put("mapComponent", "com.meituan.msi.lib.map.api.BaseMapApi");
            value.put("mapi_base_biz_adaptor", "com.dianping.mapi.msi.MsiMapiSendRequest");
            value.put("media", "com.meituan.msi.api.video.MediaAPI");
            value.put("modal", "com.meituan.msi.api.dialog.ModalApi");
            value.put("mrn_msi_MRNInfo", "com.meituan.android.mrn.msi.api.env.MRNInfoApi");
            value.put("mrn_msi_MRNView", "com.meituan.android.mrn.msi.api.view.MRNViewApi");
            value.put("mrn_msi_nested_scroll", "com.meituan.android.mrn.msi.api.nestedscroll.NestedScrollApi");
            value.put("mrn_msi_networkReport", "com.meituan.android.mrn.msi.api.network.NetworkReportApi");
            value.put("mrn_msi_pageRouter", "com.meituan.android.mrn.msi.api.router.PageRouterApi");
            value.put("mrn_msi_preDownload", "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi");
            value.put("mrn_msi_prefetch", "com.meituan.android.mrn.msi.api.prefetch.PrefetchApi");
            value.put("mrn_msi_preload", "com.meituan.android.mrn.msi.api.preload.PreloadApi");
            value.put("mrn_msi_text_size", "com.meituan.android.mrn.msi.api.textsize.TextSizeApi");
            value.put("mrn_msi_text_width", "com.meituan.android.mrn.msi.api.textwidth.TextWidthApi");
            value.put("mscAppPackageApi", "com.meituan.msc.modules.api.msi.api.AppPackageApi");
            value.put("mscEmbed", "com.meituan.msc.modules.api.msi.embed.MSCMsiEmbedApi");
            value.put("mscRouteMapping", "com.meituan.msc.modules.api.RouteMappingModule");
            value.put("msc_FileProtocolApi", "com.meituan.msc.modules.api.msi.api.FileApi");
            value.put("msc_appInfo", "com.meituan.msc.modules.api.msi.api.AppInfoApi");
            value.put("msc_background", "com.meituan.msc.modules.api.msi.api.BackgroundApi");
            value.put("msc_component_cover_image_view", "com.meituan.msc.modules.api.msi.components.CoverImageApi");
            value.put("msc_component_cover_scroll_view", "com.meituan.msc.modules.api.msi.components.CoverScrollViewApi");
            value.put("msc_component_cover_view", "com.meituan.msc.modules.api.msi.components.CoverTextViewApi");
            value.put("msc_component_web_view", "com.meituan.msc.modules.api.msi.webview.WebViewComponentApi");
            value.put("msc_font_face", "com.meituan.msc.modules.api.msi.api.FontApi");
            value.put("msc_initialCache", "com.meituan.msc.modules.api.msi.api.InitialCacheApi");
            value.put("msc_keyboardApi", "com.meituan.msc.modules.api.msi.api.KeyboardApi");
            value.put("msc_menu_button", "com.meituan.msc.modules.api.MenuButton.MenuButtonApi");
            value.put("msc_miniprogram", "com.meituan.msc.modules.api.msi.navigation.MiniProgramApi");
            value.put("msc_navigation", "com.meituan.msc.modules.api.msi.navigation.NavigationApi");
            value.put("msc_navigation_bar", "com.meituan.msc.modules.api.msi.api.NavigationBarApi");
            value.put("msc_pageApi", "com.meituan.msc.modules.api.msi.api.BeforeUnloadApi");
            value.put("msc_pageScrollTo", "com.meituan.msc.modules.api.msi.api.ui.PageScrollApi");
            value.put("msc_preload", "com.meituan.msc.modules.api.msi.preload.PreloadApi");
            value.put("msc_pullDownRefresh", "com.meituan.msc.modules.api.msi.api.PullDownRefreshApi");
            value.put("msc_reportBizTagsApi", "com.meituan.msc.modules.api.msi.api.ReportBizTagsApi");
            value.put("msc_requestPrefetch", "com.meituan.msc.modules.api.network.RequestPrefetchApi");
            value.put("msc_sharemenu", "com.meituan.msc.modules.api.msi.api.ShareMenuApi");
            value.put("msc_tabbar", "com.meituan.msc.modules.api.msi.tabbar.TabBarApi");
            value.put("msc_transition", "com.meituan.msc.modules.api.msi.api.TransitionApi");
            value.put("msc_updateManagerApi", "com.meituan.msc.modules.api.msi.api.UpdateManagerApi");
            value.put("msi-keyboard", "com.meituan.msi.api.keyboard.KeyboardApi");
            value.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
            value.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
            value.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
            value.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
            value.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
            value.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
            value.put("msi_component_camera_api", "com.meituan.msi.api.component.camera.CameraApi");
            value.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
            value.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
            value.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
            value.put("msi_getCityById_mt", "com.meituan.msi.cityinfo.GetCityByIdApi");
            value.put("msi_impl_default_swimlane_get_swimlane", "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi");
            value.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
            value.put("msi_interface_business_account_biz_check_session", "com.meituan.msi.api.bizaccount.IBizCheckSessionApi");
            value.put("msi_interface_business_account_biz_login", "com.meituan.msi.api.bizaccount.IBizLoginApi");
            value.put("msi_interface_business_account_biz_logout", "com.meituan.msi.api.bizaccount.IBizLogoutApi");
            value.put("msi_interface_business_account_get_biz_user_info", "com.meituan.msi.api.bizaccount.IGetBizUserInfoApi");
            value.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
            value.put("msi_interface_sso_get_sso_account_list", "com.meituan.msi.api.sso.IGetSsoAccountListApi");
            value.put("msi_interface_sso_get_sso_user_info", "com.meituan.msi.api.sso.IGetSsoUserInfoApi");
            value.put("msi_interface_sso_refresh_sso_id", "com.meituan.msi.api.sso.IRefreshSsoIdApi");
            value.put("msi_interface_sso_sso_login", "com.meituan.msi.api.sso.ISsoLoginApi");
            value.put("msi_interface_sso_sso_logout", "com.meituan.msi.api.sso.ISsoLogoutApi");
            value.put("msi_interface_sso_switch_sso_account", "com.meituan.msi.api.sso.ISwitchSsoAccountApi");
            value.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
            value.put("msi_pickCity_mt", "com.meituan.msi.pickcity.PickCityApi");
            value.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
            value.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
            value.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
            value.put("msi_step", "com.meituan.android.msi.step.StepApi");
            value.put("mss-msi-api", "com.meituan.android.mss.msi.MssUploadMsiApi");
            value.put("mtGetLocationFingerprint", "com.meituan.msi.location.api.LocationFingerprintApi");
            value.put("mt_scanCode", "com.meituan.msi.api.scancode.IScanCode");
            value.put("mt_scanImage", "com.meituan.msi.api.scanimage.ScanImage");
            value.put("mtfingerprint", "com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint");
            value.put("mtpay_mtBizPaymentRequest", "com.meituan.android.bizpaysdk.msibridge.msi.MTMSIRequestBizPaymentApi");
            value.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
            value.put("network.ip", "com.meituan.msi.api.network.GetIPAddressAPI");
            value.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
            value.put("openLocation_default_impl", "com.meituan.msi.api.location.OpenLocationApi");
            value.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
            value.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
            value.put("pipApi", "com.meituan.msi.api.pip.PipApi");
            value.put("report", "com.meituan.msi.api.report.ReportApi");
            value.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
            value.put("request_new", "com.sankuai.meituan.kernel.net.msi.RequestApi");
            value.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
            value.put("screen", "com.meituan.msi.api.screen.ScreenApi");
            value.put("sendIntent", "com.rentenia.android.extendapi.sendintend.KlSendIntent");
            value.put("setting", "com.meituan.msi.api.setting.SettingApi");
            value.put("share_default_impl", "com.meituan.msi.addapter.share.IMTShare");
            value.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
            value.put("showAppToast", "com.meituan.msi.api.AppToastImpl");
            value.put("sniffer", "com.meituan.msi.api.sniffer.SnifferApi");
            value.put("sound", "com.meituan.msi.api.audio.SoundApi");
            value.put("speech_asr", "com.meituan.ai.speech.asr.msi.ASRMsiExtendApi");
            value.put("sse_new", "com.sankuai.meituan.kernel.net.msi.SseApi");
            value.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
            value.put("storage", "com.meituan.msi.api.storage.StorageApi");
            value.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
            value.put("time", "com.meituan.msi.api.time.TimeApi");
            value.put("toast", "com.meituan.msi.api.toast.ToastApi");
            value.put("updatehost", "com.meituan.msi.updatehost.UpdateHost");
            value.put("upload_new", "com.sankuai.meituan.kernel.net.msi.UploadApi");
            value.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
            value.put("video", "com.meituan.msi.api.video.VideoApi");
            value.put("webSocket_new", "com.sankuai.meituan.kernel.net.msi.WebSocketApi");
            value.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
            value.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
            value.put("yoda", "com.meituan.msi.yoda.YodaAPI");
            // Registered under the binary interface name, which is the key getServiceImpls
            // receives from service.getName().
            serviceImplMap.put("com.meituan.msi.api.IMsiApi", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("msi_location_loader_creator", "com.meituan.msi.location.MSILocationLoader");
            serviceImplMap.put("com.meituan.msi.api.location.MsiLocationLoaderCreator", value);
        }
        {
            Map<String, String> value = new HashMap<>(3);
            value.put("mrn", "com.meituan.android.mrn.msi.api.preloadprovider.MRNPreloadBizProvider");
            value.put("msc", "com.meituan.msc.modules.api.msi.preload.MscPreloadProvider");
            serviceImplMap.put("com.meituan.msi.api.preload.IContainerPreloadBizProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(10);
            value.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
            value.put("MSIInput", "com.meituan.msi.api.component.input.Input");
            value.put("MSIMap", "com.meituan.msi.lib.map.api.MscNativeMapDelegate");
            value.put("MSINativeRenderCameraView", "com.meituan.msi.api.component.camera.NativeRenderCameraView");
            value.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
            value.put("MSIVideo_New", "com.meituan.android.msi_video.MsiNativeVideo");
            value.put("msi_web_view_video", "com.meituan.android.msi_video.VideoPlayerApi");
            serviceImplMap.put("com.meituan.msi.component.IMsiComponent", value);
        }
        {
            // Five entries: 5 / 0.75 + 1 = 7.67, so capacity 7.
            Map<String, String> value = new HashMap<>(7);
            value.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
            value.put("OnMsiNewNetworkChangedEvent", "com.meituan.msi.module.OnNetworkChangedEvent");
            value.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
            value.put("onScreenCapture", "com.meituan.msi.module.OnScreenCaptureEvent");
            value.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
            serviceImplMap.put("com.meituan.msi.module.ApiModule", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
            serviceImplMap.put("com.meituan.passport.api.CheckLogoutServiceProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");
            serviceImplMap.put("com.meituan.passport.api.IPassportProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("passport.operatorlogin.dialog", "com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl");
            serviceImplMap.put("com.meituan.passport.api.OperatorLoginDialogProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("passport.exchange.report", "com.meituan.passport.moduleinterface.ReportExChangeLoginImpl");
            serviceImplMap.put("com.meituan.passport.api.ReportExChangeLoginProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");
            serviceImplMap.put("com.meituan.passport.interfaces.OperatorProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("passport.mt.interceptor", "com.meituan.passport.standard.InterceptorProviderImpl");
            serviceImplMap.put("com.meituan.passport.standard.IMTInterceptorProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("passport.operation.provider", "com.meituan.passport.interceptor.standard.PassportOperationProviderImpl");
            serviceImplMap.put("com.meituan.passport.standard.interfaces.IPassportOperationProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(3);
            value.put("mrn", "com.talmetia.android.wrapper.ffp_mrn.MRNViewMatcherProvider");
            value.put("mrn_cls", "com.talmetia.android.wrapper.ffp_mrn.MRNCLSViewMatcherProvider");
            serviceImplMap.put("com.talmetia.android.wrapper.ffp2.IViewMatcherProvider", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("mt_common_net_request_listener_service", "com.sankuai.meituan.kernel.net.controller.impl.RequestListenerImpl");
            serviceImplMap.put("com.sankuai.meituan.common.net.request.IRequestListener", value);
        }
        {
            // Four entries: 4 / 0.75 + 1 = 6.33, so capacity 6.
            Map<String, String> value = new HashMap<>(6);
            value.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
            value.put("msc", "com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorPreload");
            value.put("mach", "com.sankuai.waimai.machpro.predownload.MachPreDownload");
            value.put("mrn", "com.meituan.android.mrn.update.MRNPreDownload");
            serviceImplMap.put("com.sankuai.meituan.ipredownload.IPreDownload", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
            serviceImplMap.put("com.sankuai.meituan.ipredownload.IPreDownloadDDD", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("cronet_brotli_service", "com.meituan.cronet.nativec.BrotliServiceImpl");
            serviceImplMap.put("com.sankuai.meituan.kernel.net.IBrotliService", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");
            serviceImplMap.put("com.sankuai.meituan.kernel.net.INetFactory", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("locate.collectUtil", "com.meituan.android.common.locate.CollectUtil");
            serviceImplMap.put("com.sankuai.meituan.location.core.collect.ICollectUtil", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("default", "com.meituan.metrics.traffic.report.ColorIntervalListenerImpl");
            // The '$' spelling matches Class.getName for the nested ColorIntervalListener
            // interface, in the same way as the matching case in createImplMap.
            serviceImplMap.put("com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalListener", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("kernel", "com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl");
            serviceImplMap.put("com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalManager", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
            serviceImplMap.put("com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
            serviceImplMap.put("com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", value);
        }
        {
            Map<String, String> value = new HashMap<>(7);
            value.put("countdown", "com.sankuai.waimai.mach.component.countdown.CountDownTagProcessor");
            value.put("indicator", "com.sankuai.waimai.mach.component.indicator.IndicatorTagProcessor");
            value.put("scroller", "com.sankuai.waimai.mach.component.scroller.ScrollerTagProcessor");
            value.put("swiper", "com.sankuai.waimai.mach.component.swiper.SwiperTagProcessor");
            value.put("wm-video", "com.sankuai.waimai.platform.mach.videoextend.VideoTagProcessor");
            serviceImplMap.put("com.sankuai.waimai.mach.ITagProcessor", value);
        }
        {
            Map<String, String> value = new HashMap<>(2);
            value.put("MTMachDiskManage", "com.sankuai.waimai.mach.disk_manager.MTMachDiskManager");
            // The last block; from here the table is complete, and initialize moves on to
            // initMetaInfo.
            serviceImplMap.put("com.sankuai.waimai.mach.disk_manager.IMTMachDiskManager", value);
        }
    }

    /**
     * Fills implClassNames with seven implementation class names, each of which is also registered
     * as an implementation in both tables. initialize calls it in both modes, and each call
     * replaces the field rather than merging into it.
     */
    public static void initMetaInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7456399)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7456399);
            return;
        }
        // Seven names: 7 / 0.75 + 1 = 10.33, so capacity 10.
        implClassNames = new HashMap<>(10);

        // Every value is Void.class, so only the key carries information.
        implClassNames.put("com.meituan.metrics.traffic.report.ColorIntervalListenerImpl", Void.class);
        implClassNames.put("com.sankuai.meituan.kernel.net.impl.INetFactoryImpl", Void.class);
        implClassNames.put("com.sankuai.waimai.mach.disk_manager.MTMachDiskManager", Void.class);
        implClassNames.put("com.meituan.metrics.traffic.report.FFPProviderNetImpl", Void.class);
        implClassNames.put("com.meituan.metrics.traffic.report.NetReportProviderImpl", Void.class);
        implClassNames.put("com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl", Void.class);
        implClassNames.put("com.meituan.ai.speech.sdk.net.NetChannelContext", Void.class);
    }

}
