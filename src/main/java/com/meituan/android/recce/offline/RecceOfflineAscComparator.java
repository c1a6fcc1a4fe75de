/*
 * Raw Comparator over RecceOfflineFile objects that delegates to compareRecceOfflineAsc. That
 * method compares the second argument's version against the first, so higher versions sort first.
 */
package com.meituan.android.recce.offline;

import java.util.Comparator;

public final class RecceOfflineAscComparator implements Comparator {

    public static final RecceOfflineAscComparator INSTANCE = new RecceOfflineAscComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object ob1, Object ob2) {
        return RecceOfflineFileUtil.compareRecceOfflineAsc((RecceOfflineFile) ob1, (RecceOfflineFile) ob2);
    }
}
