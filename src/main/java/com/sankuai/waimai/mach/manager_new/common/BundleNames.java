package com.sankuai.waimai.mach.manager_new.common;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

/**
 * Names of bundle version directories: "<bundle name>@<version>".
 */
public final class BundleNames {
    private BundleNames() {
    }

    public static String getBundleName(BundleInfo bundleInfo) {
        return bundleInfo.getMachId() + "@" + bundleInfo.getVersion();
    }
}
