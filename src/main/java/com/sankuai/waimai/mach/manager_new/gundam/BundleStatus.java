/*
 * Gives a cached bundle's download state, from waiting, through downloading, to ARCHIVE.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

/**
 * Download state of a cached bundle.
 */
public enum BundleStatus {
    TO_BE_DOWNLOADED,
    DOWNLOADING,
    ARCHIVE
}
