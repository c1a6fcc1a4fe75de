/*
 * Handles the outcome of a remote package load for one business id. A valid resource whose version
 * is not blacklisted becomes a RecceOfflineFileDiva and is checked for availability. Through
 * RemoteLoadTask the result reaches handleRemoteResult, which either registers the package and
 * reports it loaded or reports a failure. A blacklisted version triggers one retry with NET_FIRST,
 * and a blacklist hit while already on NET_FIRST fails, so the retry cannot loop.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.met.mercury.load.core.DDLoadCallback;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;

public class RemoteLoadCallback implements DDLoadCallback {

    public final OfflineLoadCallback callback;
    public final String businessId;
    public final DDLoadStrategy strategy;
    public final Context context;

    public RemoteLoadCallback(OfflineLoadCallback callback, String businessId, DDLoadStrategy strategy, Context context) {
        this.callback = callback;
        this.businessId = businessId;
        this.strategy = strategy;
        this.context = context;
    }

    @Override
    public void onSuccess(@Nullable final DDResource ddResource) {
        // A resource without a version or a local path cannot be built into a package, so it is
        // reported as a remote failure.
        if (ddResource == null || TextUtils.isEmpty(ddResource.getVersion()) || TextUtils.isEmpty(ddResource.getLocalPath())) {
            Log.d("RecceOfflineManagerDiva", "getRemoteRecceOffline: 拉取离线包成功，但是 ddResource 不合法");
            FetchTypes.notifyFailure(callback, "remote_fail");
        } else {
            if (BlackVersionsManager.getInstance().isBlackVersion(businessId, ddResource.getVersion())) {
                 if (strategy == DDLoadStrategy.NET_FIRST) {
                     FetchTypes.notifyFailure(callback, "remote_fail");
                 } else {
                     FetchTypes.loadWithStrategy(context, businessId, DDLoadStrategy.NET_FIRST, callback);
                 }
                 return;
            }

            final RecceOfflineFileDiva offlinePackage = new RecceOfflineFileDiva(businessId, ddResource.getVersion(), ddResource.getLocalPath(), ddResource.getMd5());
            // The availability result comes back through RemoteLoadTask, which passes this same
            // package and resource to handleRemoteResult.
            offlinePackage.checkAvailable(context, false, RemoteLoadTask.create(businessId, offlinePackage, ddResource, callback));
        }
    }

    public static void handleRemoteResult(String businessId, RecceOfflineFileDiva offlinePackage, DDResource ddResource, OfflineLoadCallback callback, boolean available, RecceOfflineFile offlineFile) {
        if (available) { // 完全可用
            // Only a package that passes the check is registered, and registration happens before
            // the callback learns of the success.
            RecceOfflineFileRegistry.register(businessId, offlinePackage);
            Log.d("RecceOfflineManagerDiva", "getRemoteRecceOffline: 拉取离线包成功，离线包 businessId is " + businessId + " version is " + ddResource.getVersion());
            FetchTypes.notifyLocalLoaded(callback, ddResource.getLocalPath(), ddResource.getVersion(),
                    FetchTypes.ConfigCallback.LATEST_NET);
        } else { // 不可用，失败
            FetchTypes.notifyFailure(callback, "recce_ddd_load_resource_file_unavailable");
        }
    }

    @Override
    public void onFail(Exception e) {
        Log.d("RecceOfflineManagerDiva", e.getMessage(), e);
        // Every load failure is reported with the same code that invalid resources and blacklisted
        // NET_FIRST versions use.
        FetchTypes.notifyFailure(callback, "remote_fail");
    }
}
