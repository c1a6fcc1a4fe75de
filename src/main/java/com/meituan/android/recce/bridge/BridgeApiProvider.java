/*
 * Lets a host add bridge APIs, mapping each script-facing name to its BridgeBase subclass.
 */
package com.meituan.android.recce.bridge;

import java.util.Map;

/**
 * Supplies bridge API classes by the name page scripts call them with.
 */
public interface BridgeApiProvider {
    Map<String, Class<? extends BridgeBase>> getCustomApis();
}
