/*
 * Two-state flag telling whether any page currently holds a cached bundle.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

/**
 * Whether a page is using a cached bundle right now (bundles in use are never cleaned).
 */
public enum BundleUsage {
    NO_USING,
    IN_USING
}
