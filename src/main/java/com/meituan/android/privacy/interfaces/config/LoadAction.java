/*
 * The three possible decisions for a location call, from most to least permissive.
 */
package com.meituan.android.privacy.interfaces.config;

/** What the privacy policy lets a location call do: go ahead, answer from cache only, or refuse. */
public enum LoadAction {
    ALLOW,
    CACHE_ONLY,
    DENY
}
