/*
 * Empty ManagedTask subclass for bundle cache items, started with null data and adding no
 * behavior.
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioq;

import com.sankuai.waimai.mach.manager_new.gundam.BundleCacheItem;
import com.sankuai.waimai.mach.manager_new.ioq.ManagedTask;

public class GundamTask extends ManagedTask<BundleCacheItem> {

    protected GundamTask() {
        super(null);
    }

}
