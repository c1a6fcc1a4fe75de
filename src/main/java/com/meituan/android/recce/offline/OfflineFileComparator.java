/*
 * Stateless singleton Comparator over RecceOfflineFile values that delegates to
 * FetchTypes.compareFiles; arguments of any other type fail with ClassCastException.
 */
package com.meituan.android.recce.offline;

import java.util.Comparator;

public final class OfflineFileComparator implements Comparator {
    public static final OfflineFileComparator instance = new OfflineFileComparator();

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Object first, Object second) {
        return FetchTypes.compareFiles((RecceOfflineFile) first, (RecceOfflineFile) second);
    }
}
