/*
 * Turns a package result into a call to PresetOfflineHelper.checkPresetAt and adds the context,
 * list, index and callback captured at creation. The helper therefore gets the list and index that
 * were current when this listener was built.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import java.util.List;

public final class RecceLoadActionImpl implements PackageResultListener {
    public final Context context;
    public final List list;
    public final int index;
    public final OfflineLoadCallback callback;

    public RecceLoadActionImpl(Context context, List list, int index, OfflineLoadCallback callback) {
        this.context = context;
        this.list = list;
        this.index = index;
        this.callback = callback;
    }

    public static PackageResultListener create(Context context, List list, int index, OfflineLoadCallback callback) {
        return new RecceLoadActionImpl(context, list, index, callback);
    }

    @Override
    public void onPackageResult(RecceOfflineFile recceOfflineFile, boolean isUnZipSuccess) {
        // The package and its unzip outcome come from the caller, and the other four arguments are
        // the captured fields passed unchanged.
        PresetOfflineHelper.checkPresetAt(context, list, index, callback, recceOfflineFile, isUnZipSuccess);
    }
}
