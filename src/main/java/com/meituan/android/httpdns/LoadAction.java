/*
 * Strategy given to the BaseHttpDns constructor and invoked there once, with that object's
 * resolver and cache.
 */
package com.meituan.android.httpdns;

/** Fills the cache ahead of the first lookups. */
public interface LoadAction {
    void load(DnsResolver resolver, DnsCache cache);
}
