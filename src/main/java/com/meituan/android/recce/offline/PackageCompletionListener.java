/*
 * FileCallback that holds one request's package list, context, business id, completion Runnable,
 * flags array and load callback, and hands all of them plus each ready file to
 * OfflineResourceManager.onFetchCallback. The flags array is kept by reference, so every listener
 * and CompletionRunnable built from the same array reads and writes the same values.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import java.util.List;

/**
 * Forwards each ready file to OfflineResourceManager.onFetchCallback together with the shared state
 * used for the request.
 */
public final class PackageCompletionListener implements OfflineResourceManager.FileCallback {

    public final List packages;
    public final Context context;
    public final String businessId;
    public final Runnable onDone;
    public final boolean[] flags;
    public final OfflineLoadCallback callback;

    public PackageCompletionListener(List packages, Context context, String businessId, Runnable onDone, boolean[] flags, OfflineLoadCallback callback) {
        this.packages = packages;
        this.context = context;
        this.businessId = businessId;
        this.onDone = onDone;
        this.flags = flags;
        this.callback = callback;
    }

    public static OfflineResourceManager.FileCallback create(List packages, Context context, String businessId, Runnable onDone, boolean[] flags, OfflineLoadCallback callback) {
        return new PackageCompletionListener(packages, context, businessId, onDone, flags, callback);
    }

    /**
     * 文件准备OK：
     *
     * @param result 文件描述
     */
    @Override
    public void onFileReady(RecceOfflineFile result) {
        // Called once per ready file; this class changes none of its fields, so every call
        // forwards the same request state.
        OfflineResourceManager.onFetchCallback(packages, context, businessId, onDone, flags, callback, result);
    }
}
