/*
 * Converts a PackageResultListener notification into a call to
 * OfflineResourceManager.deliverResult. It adds the context and result callback captured at
 * creation to the file and success flag it receives.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class FileCheckCallbackAdapter implements PackageResultListener {
    public final Context context;
    public final OfflineResourceManager.ResultCallback fileInfo;
    public FileCheckCallbackAdapter(Context context, OfflineResourceManager.ResultCallback fileInfo) {
        this.context = context;
        this.fileInfo = fileInfo;
    }

    public static PackageResultListener create(Context context, OfflineResourceManager.ResultCallback fileInfo) {
        return new FileCheckCallbackAdapter(context, fileInfo);
    }

    @Override
    public void onPackageResult(RecceOfflineFile file, boolean success) {
        // The arguments are reordered to match deliverResult: the context first, then the
        // callback, the file and the flag.
        OfflineResourceManager.deliverResult(context, fileInfo, file, success);
    }
}
