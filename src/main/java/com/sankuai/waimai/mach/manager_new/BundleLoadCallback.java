/*
 * Callback contract through which bundle loading asks for a module's bundle path, starts a load
 * with a timeout and options, and reports update results.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.load.LoadCallback;
import com.sankuai.waimai.machpro.bundle.BundleOptions;

public interface BundleLoadCallback {
    String getBundlePath(String moduleName);

    void loadBundle(String moduleName, int timeout, BundleOptions bundleOptions, LoadCallback loadCallback);

    void onBundleUpdate(String moduleName, int timeout, LoadCallback loadCallback, MachBundle bundle, boolean success);
}
