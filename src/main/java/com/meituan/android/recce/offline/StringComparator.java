package com.meituan.android.recce.offline;

import java.util.Comparator;

/**
 * 版本排序
 */
public final class StringComparator implements Comparator {
    /**
     * Stateless shared instance for sorting version strings.
     */
    public static final StringComparator INSTANCE = new StringComparator();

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
        // Both arguments must be Strings; the order comes from
        // OfflineResourceManager.compareVersion.
        return OfflineResourceManager.compareVersion((String) o1, (String) o2);
    }
}
