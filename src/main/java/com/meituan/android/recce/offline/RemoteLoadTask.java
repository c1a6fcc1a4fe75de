/*
 * A listener that carries the business id, the package being checked, the remote resource and the
 * caller's callback from RemoteLoadCallback.onSuccess to the availability result. When
 * checkAvailable reports, onResult hands all of them to RemoteLoadCallback.handleRemoteResult.
 * That method then registers the package and reports success, or reports a failure.
 */
package com.meituan.android.recce.offline;

import com.meituan.met.mercury.load.core.DDResource;

public final class RemoteLoadTask implements OfflineListener {

    public final String businessId;
    public final RecceOfflineFileDiva offlinePackage;
    public final DDResource ddResource;
    public final OfflineLoadCallback callback;

    public RemoteLoadTask(String businessId, RecceOfflineFileDiva offlinePackage, DDResource ddResource, OfflineLoadCallback callback) {
        this.businessId = businessId;
        this.offlinePackage = offlinePackage;
        this.ddResource = ddResource;
        this.callback = callback;
    }

    public static OfflineListener create(String businessId, RecceOfflineFileDiva offlinePackage, DDResource ddResource, OfflineLoadCallback callback) {
        return new RemoteLoadTask(businessId, offlinePackage, ddResource, callback);
    }

    @Override
    public void onResult(boolean available, RecceOfflineFile offlineFile) {
        RemoteLoadCallback.handleRemoteResult(businessId, offlinePackage, ddResource, callback, available, offlineFile);
    }
}
