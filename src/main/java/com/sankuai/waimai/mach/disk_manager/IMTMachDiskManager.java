/*
 * Service interface exposing an A/B test key, a clean state code, and in-use marks for bundles by
 * name.
 */
package com.sankuai.waimai.mach.disk_manager;

/**
 * The bundle disk manager served through ServiceLoader (key "MTMachDiskManage").
 */
public interface IMTMachDiskManager {
    String getAbTestKey();

    int getCleanState();

    void addUsingBundle(String bundleName);

    boolean isBundleInUse(String bundleName);
}
