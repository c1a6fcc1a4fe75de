package com.sankuai.waimai.mach.manager_new.download;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundleNames;

import java.io.File;

/**
 * Paths are built from static state that must be set before use; the app's start sets it
 * (MachInitializer: the app's files and cache folders).
 */
public class BundlePaths {

    public static String rootDir;
    public static String cacheDir;
    public static boolean ready = false;

    public static String getRootDir() {
        return rootDir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    /** Where Mach bundles live: one directory per bundle, one per version inside it. */
    public static String getMachDir() {
        return getRootDir() + File.separator + "mach";
    }

    /** Where MachPro bundles live, laid out like getMachDir(). */
    public static String getMachProDir() {
        return getRootDir() + File.separator + "mach_pro";
    }

    /**
     * Layout is root, then mach id, then bundle name; a null rootDir yields a path starting with
     * "null".
     */
    public static String getBundlePath(BundleInfo bundleInfo) {

        return getRootDir() + File.separator + bundleInfo.getMachId() + File.separator + BundleNames.getBundleName(bundleInfo);
    }
}
