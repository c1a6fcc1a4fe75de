/*
 * Process-wide brotli settings held in volatile static fields, written by setters and read by
 * request code. Each setter replaces a whole value, so readers see either the old or the new set,
 * never a half-filled one. Null sets become empty sets.
 */
package com.sankuai.meituan.retrofit2.ext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** Brotli switches pushed from the tunnel's common config: on/off, host and business-url white lists, failure limit. */
public final class BrCompressConfig {
    /** Brotli decode failures so far; br stops being offered once it reaches the maximum. */
    public static final AtomicInteger exceptionCount = new AtomicInteger();
    private static volatile boolean brEnable;
    private static volatile boolean brBusinessEnable;
    /**
     * Defaults to 5 until setBrExceptionMaxCount changes it.
     */
    private static volatile int maxExceptionCount = 5;
    private static volatile Set<String> whiteList = Collections.emptySet();
    private static volatile Set<String> businessWhiteList = Collections.emptySet();
    private static volatile Set<String> businessStoredWhiteList = Collections.emptySet();

    private BrCompressConfig() {
    }

    public static boolean isEnabled() {
        return brEnable;
    }

    public static void setBrEnable(boolean enable) {
        brEnable = enable;
    }

    public static void setBrBusinessEnable(boolean enable) {
        brBusinessEnable = enable;
    }

    public static void setBrWhiteList(Set<String> set) {
        // The set is stored as passed, not copied, so later changes made by the caller show
        // through.
        whiteList = set == null ? Collections.<String>emptySet() : set;
    }

    public static void setBrBusinessWhiteList(Set<String> set) {
        businessWhiteList = set == null ? Collections.<String>emptySet() : set;
    }

    public static void setBrBusinessStoredWhiteList(Set<String> set) {
        businessStoredWhiteList = set == null ? Collections.<String>emptySet() : set;
    }

    public static void setBrExceptionMaxCount(int count) {
        maxExceptionCount = count;
    }

    public static int getMaxExceptionCount() {
        return maxExceptionCount;
    }

    /** Business url patterns apply only while the business switch is on. */
    public static boolean useUrlPatterns() {
        return brBusinessEnable;
    }

    public static Set<String> getPatterns() {
        // Builds a fresh union of the pushed and stored business lists on every call; duplicates
        // collapse and the caller may modify the result.
        Set<String> all = new HashSet<>(businessWhiteList);
        all.addAll(businessStoredWhiteList);
        return all;
    }

    public static Set<String> getAllowedHosts() {
        // Returns the stored set itself, unlike getPatterns which returns a copy.
        return whiteList;
    }
}
