package com.meituan.android.talmetia;

/**
 * Read access to values keyed by MemberKey and to named property stores.
 */
public interface ServiceProvider {
    <T> T get(MemberKey key);
    PropertyStore getService(String name);
}
