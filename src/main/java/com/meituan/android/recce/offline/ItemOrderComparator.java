package com.meituan.android.recce.offline;

import java.util.Comparator;

/**
 * Comparator for offline files.
 * @see OfflineFileStore#compareByVersion(RecceOfflineFile2, RecceOfflineFile2)
 */
public final class ItemOrderComparator implements Comparator<RecceOfflineFile2> {

    /** singleton */
    public static final ItemOrderComparator INSTANCE = new ItemOrderComparator();

    /**
     * get singleton
     * @return ItemOrderComparator instance
     */
    public static Comparator<RecceOfflineFile2> getInstance() {
        // Stateless, so one shared instance serves every caller.
        return INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(RecceOfflineFile2 o1, RecceOfflineFile2 o2) {
        // Order of offline files is delegated entirely to OfflineFileStore.compareByVersion.
        return OfflineFileStore.compareByVersion(o1, o2);
    }
}
