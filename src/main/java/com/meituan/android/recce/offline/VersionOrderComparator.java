package com.meituan.android.recce.offline;

import java.util.Comparator;

/**
 * Comparator for version strings.
 * @see OfflineFileStore#compareVersions(String, String)
 */
public final class VersionOrderComparator implements Comparator<String> {

    /** singleton */
    public static final VersionOrderComparator INSTANCE = new VersionOrderComparator();

    /**
     * get singleton
     * @return VersionOrderComparator instance
     */
    public static Comparator<String> getInstance() {
        // Stateless, so one shared instance serves every caller.
        return INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(String o1, String o2) {
        // Ordering is delegated entirely to OfflineFileStore.compareVersions, so sorts follow
        // whatever rules that method defines.
        return OfflineFileStore.compareVersions(o1, o2);
    }
}
