/*
 * Adapts an OfflineListener result into OfflineResourceManager.notifyResult on the captured result
 * callback. The success flag and the file are passed through unchanged and in the same order.
 */
package com.meituan.android.recce.offline;

public final class OfflineFileCallbackAdapter implements OfflineListener {
    public final OfflineResourceManager.ResultCallback fileInfo;

    public OfflineFileCallbackAdapter(OfflineResourceManager.ResultCallback fileInfo) {
        this.fileInfo = fileInfo;
    }

    public static OfflineListener create(OfflineResourceManager.ResultCallback fileInfo) {
        return new OfflineFileCallbackAdapter(fileInfo);
    }

    @Override
    public void onResult(boolean success, RecceOfflineFile file) {
        OfflineResourceManager.notifyResult(fileInfo, success, file);
    }
}
