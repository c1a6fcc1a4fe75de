/*
 * Compares two version strings and returns an int; the sign convention and accepted formats are
 * left to implementations.
 */
package com.meituan.msi.context;

public interface VersionComparator {
    /**
     * 比较两个版本的大小
     */
    int compareVersion(String cur, String max);
}
