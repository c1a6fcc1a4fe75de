/*
 * A fixed set of storage locations, each a name with external and cache flags. The private
 * constructor keeps these constants the only instances, so code can compare them by identity.
 */
package com.meituan.android.cipstorage;

/** Where a CIPStorageCenter entry or file lives: key-value files and directories are kept apart per kind. */
public final class CIPStorageConfig {
    public static final CIPStorageConfig DEFAULT = new CIPStorageConfig("default", false, false);
    public static final CIPStorageConfig INTERNAL_FILE = new CIPStorageConfig("file", false, false);
    public static final CIPStorageConfig INTERNAL_CACHE = new CIPStorageConfig("cache", false, true);
    /**
     * Shares the name "file" with INTERNAL_FILE and differs only in the external flag, so code
     * must check that flag as well as the name to tell the two apart.
     */
    public static final CIPStorageConfig EXTERNAL_FILE = new CIPStorageConfig("file", true, false);
    public static final CIPStorageConfig EXTERNAL_CACHE = new CIPStorageConfig("cache", true, true);
    /** All kinds at once (trimming and clearing). */
    public static final CIPStorageConfig ALL = new CIPStorageConfig("all", false, false);

    public final String name;
    public final boolean external;
    public final boolean cache;

    private CIPStorageConfig(String name, boolean external, boolean cache) {
        this.name = name;
        this.external = external;
        this.cache = cache;
    }

    @Override
    public String toString() {
        // The prefix comes from the external flag alone, so INTERNAL_CACHE prints
        // "internal_cache", and DEFAULT and ALL also print with "internal_".
        return (external ? "external_" : "internal_") + name;
    }
}
