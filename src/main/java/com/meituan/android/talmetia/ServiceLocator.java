/*
 * Looks up a ServiceBridge by id or locates a typed service by MemberKey.
 */
package com.meituan.android.talmetia;

public interface ServiceLocator {

    ServiceBridge getBridge(String id);

    <T> T locate(MemberKey key);
}
