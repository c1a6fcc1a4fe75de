/*
 * Raw Comparator over DDResource objects that delegates to compareDDResourceDesc, so higher
 * versions sort first; arguments of any other type throw ClassCastException.
 */
package com.meituan.android.recce.offline;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.Comparator;

public final class DDResourceVersionComparator implements Comparator {

    public static final DDResourceVersionComparator INSTANCE = new DDResourceVersionComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object ob1, Object ob2) {
        return RecceOfflineFileUtil.compareDDResourceDesc((DDResource) ob1, (DDResource) ob2);
    }
}
