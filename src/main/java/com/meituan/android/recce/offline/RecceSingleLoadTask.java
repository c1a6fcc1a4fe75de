/*
 * A listener that forwards each availability result to OfflineResourceManager.dispatchPending,
 * together with the business id captured when the listener was created.
 */
package com.meituan.android.recce.offline;

public final class RecceSingleLoadTask implements OfflineListener {

    public final String businessId;

    public RecceSingleLoadTask(String businessId) {
        this.businessId = businessId;
    }

    public static OfflineListener create(String businessId) {
        return new RecceSingleLoadTask(businessId);
    }

    @Override
    public void onResult(boolean available, RecceOfflineFile offlineFile) {
        OfflineResourceManager.dispatchPending(businessId, available, offlineFile);
    }
}
