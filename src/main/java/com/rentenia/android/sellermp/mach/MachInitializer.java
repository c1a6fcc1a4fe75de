/*
 * Points Mach's bundle paths at this app's files and cache folders, marks the paths ready and then
 * starts bundle management.
 */
package com.rentenia.android.sellermp.mach;

import android.content.Context;

import com.sankuai.waimai.mach.manager_new.MachManagerRegistry;
import com.sankuai.waimai.mach.manager_new.download.BundlePaths;

/**
 * Mach at the app's start, once storage is set up ("storage.metrics", which turns the storage
 * strategy on): its bundles live in the app's files folder (files/mach, files/mach_pro), its
 * temporary files in the cache folder; then bundle management starts, with the bundle disk
 * manager and its storage clean handler.
 */
public final class MachInitializer {

    private MachInitializer() {
    }

    public static void init(Context context) {
        // With a null context the paths and the ready flag are left untouched and prepare is
        // skipped.
        if (context == null) {
            return;
        }
        BundlePaths.rootDir = context.getFilesDir().getPath();
        BundlePaths.cacheDir = context.getCacheDir().getPath();
        // ready is set only after both folders are assigned, so prepare runs with both paths in
        // place.
        BundlePaths.ready = true;
        MachManagerRegistry.getInstance().prepare();
    }
}
