package com.meituan.android.talmetia;

/**
 * Hooks the host supplies: handleError decides whether a task failure is swallowed, and
 * isAvailable lets a task be skipped.
 */
public interface ServiceRegistry {
    boolean handleError(String name, Throwable t);
    PropertyStore getService(String name);
    PropertyStore setService(String name, PropertyStore store);
    <T> T getOrDefault(MemberKey key, T defVal);
    boolean isAvailable(String name);
    <T> T get(MemberKey key);
}
