/*
 * Supplies the bundle roots to IO tasks, asking BundlePaths on every call instead of storing the
 * paths, so tasks always see the current values.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

import com.sankuai.waimai.mach.manager_new.download.BundlePaths;

/**
 * What an IO task works on: the Mach and MachPro bundle roots.
 */
public class IOTaskContext {
    public String getMachDir() {
        return BundlePaths.getMachDir();
    }

    public String getMachProDir() {
        return BundlePaths.getMachProDir();
    }
}
