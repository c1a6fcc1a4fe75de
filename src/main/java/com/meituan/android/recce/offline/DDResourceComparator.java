package com.meituan.android.recce.offline;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.Comparator;

/**
 * DDResource 文件版本排序
 */
final public class DDResourceComparator implements Comparator {

    /**
     * Stateless shared instance used to sort DDResource objects.
     */
    public static final DDResourceComparator INSTANCE = new DDResourceComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    /**
     * Compares its two arguments for order.
     *
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * first argument is less than, equal to, or greater than the
     * second.
     * @throws NullPointerException if an argument is null and this
     *                              comparator does not permit null arguments
     * @throws ClassCastException   if the arguments' types prevent them from
     *                              being compared by this comparator.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be DDResource. The order is ascending as defined by
        // compareDDResourceAsc, so the oldest version comes first.
        return RecceOfflineFileUtil.compareDDResourceAsc((DDResource) o1, (DDResource) o2);
    }
}
