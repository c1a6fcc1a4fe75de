/*
 * Receives the result of a RecceOfflineFile availability check and hands it to
 * RecceContext.reportOfflineCheck, along with the loader, the offline file object and the Android
 * Context captured at creation.
 */
package com.meituan.android.recce.context;

import android.content.Context;

import com.meituan.android.recce.offline.RecceOfflineFile;

public final class OfflineStatusCallback implements RecceOfflineFile.AvailabilityCallback {
    public final RecceContext loader;
    public final RecceOfflineFile offlineLoader;
    public final Context context;

    public OfflineStatusCallback(RecceContext loader, RecceOfflineFile offlineLoader, Context context) {
        this.loader = loader;
        this.offlineLoader = offlineLoader;
        this.context = context;
    }

    public static RecceOfflineFile.AvailabilityCallback create(RecceContext loader, RecceOfflineFile offlineLoader, Context context) {
        return new OfflineStatusCallback(loader, offlineLoader, context);
    }

    @Override
    public void onAvailabilityChecked(boolean isOfflineAvailable) {
        // isOfflineAvailable is passed through exactly as RecceOfflineFile reported it.
        RecceContext.reportOfflineCheck(loader, offlineLoader, context, isOfflineAvailable);
    }
}
