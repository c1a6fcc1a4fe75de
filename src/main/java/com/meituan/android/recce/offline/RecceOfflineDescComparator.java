/*
 * Raw Comparator over RecceOfflineFile objects that delegates to compareRecceOfflineDesc, ordering
 * by version with the highest first; sortRecceOfflineFiles uses it for its first pass.
 */
package com.meituan.android.recce.offline;

import java.util.Comparator;

public final class RecceOfflineDescComparator implements Comparator {

    public static final RecceOfflineDescComparator INSTANCE = new RecceOfflineDescComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object ob1, Object ob2) {
        return RecceOfflineFileUtil.compareRecceOfflineDesc((RecceOfflineFile) ob1, (RecceOfflineFile) ob2);
    }
}
