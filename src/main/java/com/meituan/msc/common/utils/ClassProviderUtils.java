/*
 * Holds only the ClassProvider callback type, and its private constructor keeps the outer class
 * from being instantiated.
 */
package com.meituan.msc.common.utils;

/** Classes handed out lazily (so the class is resolved only when first asked for). */
public final class ClassProviderUtils {
    private ClassProviderUtils() {
    }

    /** Supplies a class. */
    public interface ClassProvider {
        Class get();
    }
}
