/*
 * Callback contract for a Mach container: one method receives a loaded PageCache, the other each
 * non-null LoadState change.
 */
package com.sankuai.waimai.mach.container;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.manager.cache.PageCache;
import com.sankuai.waimai.mach.manager.load.LoadState;

public interface MachContainerCallback {
    void onCacheLoaded(@NonNull PageCache pageCache);

    void onLoadStateChanged(@NonNull LoadState loadState);
}
