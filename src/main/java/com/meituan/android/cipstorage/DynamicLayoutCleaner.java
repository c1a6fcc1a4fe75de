/*
 * Applies the LRU rule stored under "mach" to two template directories under the app's data
 * directory, cleaning each separately through DirectoryCleaner. It does nothing when the context,
 * the config or that rule is missing.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.android.cipstoragemetrics.CipsPaths;

import java.io.File;

/** Cleans downloaded dynamic-layout templates (Mach / MachPro) by the "mach" LRU rule. */
public class DynamicLayoutCleaner {
    /**
     * Paths are relative to the data directory: new File(parent, child) joins them under it
     * despite the leading slash.
     */
    static final String[] TEMPLATE_DIRS = {
            "/files/cips/common/wm_mach/assets/mach/template/prod",
            "/files/cips/common/wm_mach/assets/machpro/template/prod"};

    public void cleanDynamicLayouts(StorageConfig config) {
        Context context = CIPSRuntime.context;
        if (context == null || config == null) {
            return;
        }
        CIPSStrategy.LruConfig lru = CIPSStrategy.getLruConfig("mach", context);
        if (lru == null) {
            return;
        }
        File data = CipsPaths.getDataDir(context);
        for (String d : TEMPLATE_DIRS) {
            DirectoryCleaner.cleanDirectory(new File(data, d).getAbsolutePath(), lru);
        }
    }
}
