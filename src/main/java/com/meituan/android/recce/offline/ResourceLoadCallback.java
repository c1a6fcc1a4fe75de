/*
 * Adapts OfflineResourceManager.ResultCallback by capturing a runnable, key, flags, listener, item
 * list and context at creation. It forwards them, together with the boolean result, to
 * OfflineResourceManager.onBatchFetchDone. The flags array and the item list are held by
 * reference, so the callee sees the same instances the creator still holds.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import java.util.List;

public final class ResourceLoadCallback implements OfflineResourceManager.ResultCallback {

    public final Runnable runnable;
    public final String key;
    public final boolean[] flags;
    public final OfflineLoadCallback listener;
    /**
     * Raw List; its element type is whatever the creator passed in.
     */
    public final List items;
    public final Context context;

    public ResourceLoadCallback(
            Runnable runnable,
            String key,
            boolean[] flags,
            OfflineLoadCallback listener,
            List items,
            Context context) {
        this.runnable = runnable;
        this.key = key;
        this.flags = flags;
        this.listener = listener;
        this.items = items;
        this.context = context;
    }

    public static OfflineResourceManager.ResultCallback create(
            Runnable runnable,
            String key,
            boolean[] flags,
            OfflineLoadCallback listener,
            List items,
            Context context) {
        return new ResourceLoadCallback(runnable, key, flags, listener, items, context);
    }

    @Override
    public void onResult(boolean result) {
        OfflineResourceManager.onBatchFetchDone(runnable, key, flags, listener, items, context, result);
    }
}
