/*
 * Each instance serves one channel and mode and is cached under "channel#mode". Key-value calls go
 * to a SharedPreferences file named from the prefix, the channel and the CIPStorageConfig given on
 * that call. Every write or removal notifies the channel's listeners on the caller's thread.
 * Static methods map a channel and storage kind to a directory under the app's internal or
 * external files or cache roots, and add up per-channel disk usage. A context must be given once,
 * through initWithEnvironment or any instance call, before the context-less calls work.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Per-channel key-value storage (one SharedPreferences file per channel and storage kind) and the
 * directories a channel may use for files, with change listeners and a per-channel usage scan.
 */
public class CIPStorageCenter {
    public static final String ROOT_DIR = "cips";
    public static final String KV_PREFIX = "cips_kv_";
    /**
     * Reserved key in the DEFAULT store that holds the channel's data version. getAll hides it,
     * and clearKv keeps it.
     */
    private static final String VERSION_KEY = "__cips_version";

    /**
     * Set by initWithEnvironment, or by the first resolve call that gets a non-null context.
     */
    private static volatile Context appContext;
    private static final Map<String, CIPStorageCenter> INSTANCES = new ConcurrentHashMap<>();
    /**
     * Keyed by channel only, so every mode of a channel shares its listeners.
     */
    private static final Map<String, List<CIPStorageChangeListener>> LISTENERS = new ConcurrentHashMap<>();

    private final Context context;
    private final String channel;
    private final int mode;

    private CIPStorageCenter(Context context, String channel, int mode) {
        this.context = context;
        this.channel = channel;
        this.mode = mode;
    }

    /** Remembers the application context and creates the storage roots; called by task "cips.setup". */
    public static void initWithEnvironment(Context context, Object environment) {
        if (context == null) {
            return;
        }
        // Prefers the application context, so the static field does not keep an Activity alive.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CIPSRuntime.context = appContext;
        // The mkdirs result is ignored; an existing directory is fine.
        new File(appContext.getFilesDir(), ROOT_DIR).mkdirs();
        new File(appContext.getCacheDir(), ROOT_DIR).mkdirs();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * A non-null context yields its application context and fills in appContext if it is unset. A
     * null context falls back to appContext, and throws IllegalStateException if none was ever
     * given.
     */
    private static Context resolve(Context context) {
        if (context != null) {
            if (appContext == null) {
                appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            }
            return context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (appContext == null) {
            throw new IllegalStateException("CIPStorageCenter used before a context was given");
        }
        return appContext;
    }

    public static CIPStorageCenter instance(Context context, String channel) {
        // Mode 1 is the default.
        return instance(context, channel, 1);
    }

    public static CIPStorageCenter instance(Context context, String channel, int mode) {
        Context ctx = resolve(context);
        String key = channel + "#" + mode;
        // Lock-free lookup, with the lock taken only to create, so two threads cannot make two
        // instances for one key. The context of the first caller is the one kept.
        CIPStorageCenter center = INSTANCES.get(key);
        if (center == null) {
            synchronized (INSTANCES) {
                center = INSTANCES.get(key);
                if (center == null) {
                    center = new CIPStorageCenter(ctx, channel, mode);
                    INSTANCES.put(key, center);
                }
            }
        }
        return center;
    }

    /** Opens a channel whose data has a format version; the listener hears of an upgrade or downgrade from the stored version. */
    public static CIPStorageCenter instance(Context context, String channel, int mode, int version, CIPStorageChangeListener listener) {
        CIPStorageCenter center = instance(context, channel, mode);
        if (listener != null) {
            // The listener stays registered after this call; registering the same one again has no
            // effect.
            center.registerCIPStorageChangeListener(listener);
        }
        SharedPreferences meta = center.prefs(CIPStorageConfig.DEFAULT);
        // -1 means no version is stored yet.
        int old = meta.getInt(VERSION_KEY, -1);
        if (old != version) {
            meta.edit().putInt(VERSION_KEY, version).apply();
            // The first open stores the version without telling the listener, and the new version
            // is applied before the listener runs. For example, stored 2 and asked 3 calls
            // onUpgrade(center, 2, 3), while asked 1 calls onDowngrade(center, 2, 1).
            if (listener != null && old >= 0) {
                if (version > old) {
                    listener.onUpgrade(center, old, version);
                } else {
                    listener.onDowngrade(center, old, version);
                }
            }
        }
        return center;
    }

    public String getChannel() {
        return channel;
    }

    // ---- files ----

    /** The directory of a channel for the given kind of storage (created). */
    public static File channelDir(Context context, String channel, CIPStorageConfig config) {
        Context ctx = resolve(context);
        if (config == null) {
            config = CIPStorageConfig.DEFAULT;
        }
        File base = null;
        // External directories may be null, for example when no storage is mounted, or may throw;
        // both fall back to the internal directory of the same kind.
        if (config.external) {
            try {
                base = config.cache ? ctx.getExternalCacheDir() : ctx.getExternalFilesDir(null);
            } catch (Throwable ignored) {
                base = null;
            }
        }
        if (base == null) {
            base = config.cache ? ctx.getCacheDir() : ctx.getFilesDir();
        }
        File root = new File(base, ROOT_DIR);
        // Only internal non-cache kinds get a subdirectory named config.name, so such a channel
        // lives under files/cips/<name>/<channel>, while INTERNAL_CACHE uses cache/cips/<channel>.
        if (!config.external && !config.cache) {
            root = new File(root, config.name);
        }
        // A null channel returns the kind's root, which scanChannelUsage lists to find the
        // channels.
        File dir = new File(root, channel == null ? "" : channel);
        // The directory is created on every call, so even asking for a path creates it.
        dir.mkdirs();
        return dir;
    }

    public static File requestFilePath(Context context, String channel, String name) {
        return requestFilePath(context, channel, name, CIPStorageConfig.DEFAULT);
    }

    public static File requestFilePath(Context context, String channel, String name, CIPStorageConfig config) {
        File dir = channelDir(context, channel, config);
        // A null or empty name returns the directory itself.
        return name == null || name.isEmpty() ? dir : new File(dir, name);
    }

    public static File requestExternalFilePath(Context context, String channel, String name) {
        return requestFilePath(context, channel, name, CIPStorageConfig.EXTERNAL_FILE);
    }

    /** Bytes each channel takes: directories of every storage kind, plus the key-value files when asked. */
    public static Map<String, ChannelUsage> scanChannelUsage(Context context, boolean withKv, boolean withOther) {
        Context ctx = resolve(context);
        Map<String, ChannelUsage> result = new HashMap<>();
        CIPStorageConfig[] kinds = {CIPStorageConfig.DEFAULT, CIPStorageConfig.INTERNAL_FILE, CIPStorageConfig.INTERNAL_CACHE,
                CIPStorageConfig.EXTERNAL_FILE, CIPStorageConfig.EXTERNAL_CACHE};
        for (CIPStorageConfig kind : kinds) {
            // Each subdirectory of a kind's root is treated as a channel name.
            File root = channelDir(ctx, null, kind);
            File[] channels = root.listFiles();
            if (channels == null) {
                continue;
            }
            for (File c : channels) {
                String name = c.getName();
                // In the internal cache root, entries named after DEFAULT or INTERNAL_FILE are not
                // counted as channels.
                if (kind.cache && !kind.external && (name.equals(CIPStorageConfig.DEFAULT.name) || name.equals(CIPStorageConfig.INTERNAL_FILE.name))) {
                    continue;
                }
                ChannelUsage usage = usageOf(result, name);
                long size = sizeOf(c);
                if (kind.external) {
                    if (kind.cache) usage.externalCacheSize += size; else usage.externalFileSize += size;
                } else {
                    if (kind.cache) usage.internalCacheSize += size; else usage.internalFileSize += size;
                }
            }
        }
        if (withKv) {
            // Key-value files are read directly from the app's shared_prefs directory, outside
            // SharedPreferences.
            File[] prefs = new File(ctx.getApplicationInfo().dataDir, "shared_prefs").listFiles();
            if (prefs != null) {
                for (File f : prefs) {
                    String n = f.getName();
                    if (n.startsWith(KV_PREFIX) && n.endsWith(".xml")) {
                        // The channel is what comes before the last "__", so channels that contain
                        // "__" survive. For example, "cips_kv_my__ch__x.xml" gives rest
                        // "my__ch__x", cut 6 and channel "my__ch". With no "__" or a cut at 0, the
                        // whole rest is taken as the channel.
                        String rest = n.substring(KV_PREFIX.length(), n.length() - 4);
                        int cut = rest.lastIndexOf("__");
                        String ch = cut > 0 ? rest.substring(0, cut) : rest;
                        usageOf(result, ch).kvSize += f.length();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Creates the channel's entry on first use.
     */
    private static ChannelUsage usageOf(Map<String, ChannelUsage> map, String channel) {
        ChannelUsage usage = map.get(channel);
        if (usage == null) {
            usage = new ChannelUsage();
            map.put(channel, usage);
        }
        return usage;
    }

    /**
     * Recursive sum of file lengths, in which directories themselves count as 0. A missing file,
     * or a directory whose listing fails, adds 0.
     */
    public static long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                total += sizeOf(c);
            }
        }
        return total;
    }

    // ---- key-value ----

    private SharedPreferences prefs(CIPStorageConfig config) {
        if (config == null) {
            config = CIPStorageConfig.DEFAULT;
        }
        // The platform stores this as <name>.xml in shared_prefs. getKVFile and scanChannelUsage
        // rebuild the same name, so all three must change together.
        return context.getSharedPreferences(KV_PREFIX + channel + "__" + config, Context.MODE_PRIVATE);
    }

    public void registerCIPStorageChangeListener(CIPStorageChangeListener listener) {
        List<CIPStorageChangeListener> list = LISTENERS.get(channel);
        if (list == null) {
            synchronized (LISTENERS) {
                list = LISTENERS.get(channel);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    LISTENERS.put(channel, list);
                }
            }
        }
        // A duplicate is ignored. CopyOnWriteArrayList lets notifications iterate while other
        // threads register.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterCIPStorageChangeListener(CIPStorageChangeListener listener) {
        List<CIPStorageChangeListener> list = LISTENERS.get(channel);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Listeners run synchronously on the writer's thread, right after apply. They get config
     * exactly as passed, which may be null for the DEFAULT store.
     */
    private void changed(CIPStorageConfig config, String key) {
        List<CIPStorageChangeListener> list = LISTENERS.get(channel);
        if (list != null) {
            for (CIPStorageChangeListener l : list) {
                l.onStorageChanged(channel, config, key);
            }
        }
    }

    private void cleared(CIPStorageConfig config) {
        List<CIPStorageChangeListener> list = LISTENERS.get(channel);
        if (list != null) {
            for (CIPStorageChangeListener l : list) {
                l.onStorageCleared(channel, config);
            }
        }
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(key, def, CIPStorageConfig.DEFAULT);
    }

    public boolean getBoolean(String key, boolean def, CIPStorageConfig config) {
        try {
            return prefs(config).getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public boolean setBoolean(String key, boolean value) {
        return setBoolean(key, value, CIPStorageConfig.DEFAULT);
    }

    public boolean setBoolean(String key, boolean value, CIPStorageConfig config) {
        prefs(config).edit().putBoolean(key, value).apply();
        changed(config, key);
        // Always true: apply writes to disk asynchronously and reports no failure.
        return true;
    }

    public int getInteger(String key, int def) {
        return getInteger(key, def, CIPStorageConfig.DEFAULT);
    }

    public int getInteger(String key, int def, CIPStorageConfig config) {
        try {
            return prefs(config).getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public boolean setInteger(String key, int value) {
        return setInteger(key, value, CIPStorageConfig.DEFAULT);
    }

    public boolean setInteger(String key, int value, CIPStorageConfig config) {
        prefs(config).edit().putInt(key, value).apply();
        changed(config, key);
        return true;
    }

    public long getLong(String key, long def) {
        return getLong(key, def, CIPStorageConfig.DEFAULT);
    }

    public long getLong(String key, long def, CIPStorageConfig config) {
        try {
            return prefs(config).getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public boolean setLong(String key, long value) {
        return setLong(key, value, CIPStorageConfig.DEFAULT);
    }

    public boolean setLong(String key, long value, CIPStorageConfig config) {
        prefs(config).edit().putLong(key, value).apply();
        changed(config, key);
        return true;
    }

    public double getDouble(String key, double def) {
        return getDouble(key, def, CIPStorageConfig.DEFAULT);
    }

    public double getDouble(String key, double def, CIPStorageConfig config) {
        try {
            // Doubles are stored as raw long bits, with the default passed as bits, so a missing
            // key returns def exactly. For example, 1.0 is stored as 0x3FF0000000000000.
            return Double.longBitsToDouble(prefs(config).getLong(key, Double.doubleToRawLongBits(def)));
        } catch (ClassCastException e) {
            return def;
        }
    }

    public boolean setDouble(String key, double value) {
        return setDouble(key, value, CIPStorageConfig.DEFAULT);
    }

    public boolean setDouble(String key, double value, CIPStorageConfig config) {
        prefs(config).edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
        changed(config, key);
        return true;
    }

    public String getString(String key, String def) {
        return getString(key, def, CIPStorageConfig.DEFAULT);
    }

    public String getString(String key, String def, CIPStorageConfig config) {
        try {
            return prefs(config).getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public boolean setString(String key, String value) {
        return setString(key, value, CIPStorageConfig.DEFAULT);
    }

    public boolean setString(String key, String value, CIPStorageConfig config) {
        prefs(config).edit().putString(key, value).apply();
        changed(config, key);
        return true;
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        return getStringSet(key, def, CIPStorageConfig.DEFAULT);
    }

    public Set<String> getStringSet(String key, Set<String> def, CIPStorageConfig config) {
        try {
            Set<String> set = prefs(config).getStringSet(key, null);
            // A copy is returned, because the set SharedPreferences returns must not be modified.
            return set == null ? def : new HashSet<>(set);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public boolean setStringSet(String key, Set<String> value) {
        return setStringSet(key, value, CIPStorageConfig.DEFAULT);
    }

    public boolean setStringSet(String key, Set<String> value, CIPStorageConfig config) {
        // The copy keeps later changes by the caller out of the stored set.
        prefs(config).edit().putStringSet(key, value == null ? null : new HashSet<>(value)).apply();
        changed(config, key);
        return true;
    }

    public <T> T getObject(String key, StorageSerializer<T> serializer, T def) {
        return getObject(key, serializer, CIPStorageConfig.DEFAULT, def);
    }

    public <T> T getObject(String key, StorageSerializer<T> serializer, CIPStorageConfig config, T def) {
        String raw = getString(key, null, config);
        // A missing key, a null serializer or a null deserialize result all give def.
        if (raw == null || serializer == null) {
            return def;
        }
        T value = serializer.deserializeFromString(raw);
        return value == null ? def : value;
    }

    public <T> boolean setObject(String key, T value, StorageSerializer<T> serializer) {
        return setObject(key, value, serializer, CIPStorageConfig.DEFAULT);
    }

    public <T> boolean setObject(String key, T value, StorageSerializer<T> serializer, CIPStorageConfig config) {
        if (serializer == null) {
            // Without a serializer nothing is written, and the result is false.
            return false;
        }
        // A null value writes a null string, which SharedPreferences treats as removing the key.
        return setString(key, value == null ? null : serializer.serializeAsString(value), config);
    }

    public Map<String, ?> getAll() {
        return getAll(CIPStorageConfig.DEFAULT);
    }

    public Map<String, ?> getAll(CIPStorageConfig config) {
        // Copied first, so removing VERSION_KEY does not touch the preferences' own map.
        Map<String, Object> all = new HashMap<>(prefs(config).getAll());
        all.remove(VERSION_KEY);
        return all;
    }

    public boolean isExist(String key) {
        return isExist(key, CIPStorageConfig.DEFAULT);
    }

    public boolean isExist(String key, CIPStorageConfig config) {
        return prefs(config).contains(key);
    }

    public boolean remove(String key) {
        return remove(key, CIPStorageConfig.DEFAULT);
    }

    public boolean remove(String key, CIPStorageConfig config) {
        prefs(config).edit().remove(key).apply();
        changed(config, key);
        return true;
    }

    /** The key-value file of this channel for a storage kind. */
    public File getKVFile(CIPStorageConfig config) {
        // Null means DEFAULT, as in prefs. length() of this File is 0 while the file does not
        // exist yet.
        return new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"),
                KV_PREFIX + channel + "__" + (config == null ? CIPStorageConfig.DEFAULT : config) + ".xml");
    }

    /** Bytes the key-value file of a storage kind (all kinds for ALL) takes on disk. */
    public long getKVFileUsedSize(CIPStorageConfig config) {
        // ALL is compared by identity, and the five concrete kinds are summed.
        if (config == CIPStorageConfig.ALL) {
            long total = 0;
            for (CIPStorageConfig kind : new CIPStorageConfig[]{CIPStorageConfig.DEFAULT, CIPStorageConfig.INTERNAL_FILE,
                    CIPStorageConfig.INTERNAL_CACHE, CIPStorageConfig.EXTERNAL_FILE, CIPStorageConfig.EXTERNAL_CACHE}) {
                total += getKVFile(kind).length();
            }
            return total;
        }
        return getKVFile(config).length();
    }

    /** Rewrites the key-value file(s) so they hold only the live entries. */
    public void trim(CIPStorageConfig config) {
        if (config == CIPStorageConfig.ALL) {
            for (CIPStorageConfig kind : new CIPStorageConfig[]{CIPStorageConfig.DEFAULT, CIPStorageConfig.INTERNAL_FILE,
                    CIPStorageConfig.INTERNAL_CACHE, CIPStorageConfig.EXTERNAL_FILE, CIPStorageConfig.EXTERNAL_CACHE}) {
                // commit on an empty edit blocks the calling thread until the file has been
                // written.
                prefs(kind).edit().commit();
            }
            return;
        }
        prefs(config).edit().commit();
    }

    /** Writes pending changes of the default store to disk now. */
    public boolean sync() {
        // Returns commit's result, which is false when the write failed.
        return prefs(CIPStorageConfig.DEFAULT).edit().commit();
    }

    /** Removes every key of the default store. */
    public boolean clearByDefaultConfig() {
        clearKv(CIPStorageConfig.DEFAULT);
        cleared(CIPStorageConfig.DEFAULT);
        return true;
    }

    private void clearKv(CIPStorageConfig config) {
        SharedPreferences p = prefs(config);
        // clear also drops VERSION_KEY, so a stored version is put back. That way a later
        // versioned open still reports an upgrade or a downgrade instead of looking like a first
        // open.
        int version = p.getInt(VERSION_KEY, -1);
        SharedPreferences.Editor e = p.edit().clear();
        if (version >= 0) {
            e.putInt(VERSION_KEY, version);
        }
        e.apply();
    }

    /** Removes every key of every store of this channel. */
    public boolean removeStorageObject() {
        clearKv(CIPStorageConfig.DEFAULT);
        clearKv(CIPStorageConfig.INTERNAL_FILE);
        clearKv(CIPStorageConfig.INTERNAL_CACHE);
        clearKv(CIPStorageConfig.EXTERNAL_FILE);
        clearKv(CIPStorageConfig.EXTERNAL_CACHE);
        // Listeners get a single ALL notice rather than one per kind.
        cleared(CIPStorageConfig.ALL);
        return true;
    }

    /** Removes the whole channel: its keys and its directories of every kind. */
    public boolean removeChannelObject() {
        // The keys are cleared first, then the directories of all five kinds. channelDir recreates
        // each directory just before deleteAll removes it.
        removeStorageObject();
        for (CIPStorageConfig kind : new CIPStorageConfig[]{CIPStorageConfig.DEFAULT, CIPStorageConfig.INTERNAL_FILE,
                CIPStorageConfig.INTERNAL_CACHE, CIPStorageConfig.EXTERNAL_FILE, CIPStorageConfig.EXTERNAL_CACHE}) {
            deleteAll(channelDir(context, channel, kind));
        }
        return true;
    }

    /**
     * Depth-first: failures on children are ignored, and the result only says whether f itself was
     * deleted. A missing f counts as deleted.
     */
    public static boolean deleteAll(File f) {
        if (f == null || !f.exists()) {
            return true;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        return f.delete();
    }
}
