/*
 * Reports the outcome of one bundle load: either the loaded MachBundle, or a CacheException
 * carrying its error code.
 */
package com.sankuai.waimai.mach.manager.load;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

/**
 * Result of loading one bundle.
 */
public interface LoadCallback {
    void onSuccess(MachBundle bundle);

    void onFailure(CacheException e);
}
