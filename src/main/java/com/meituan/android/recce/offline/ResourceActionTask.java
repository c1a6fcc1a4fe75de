/*
 * Runnable that captures a RecceOfflineFile2, a PackageResultListener and a boolean and, when run,
 * hands all three to RecceOfflineFile2.lambda$handleAssetOperationResult$2; create returns it as a
 * plain Runnable.
 */
package com.meituan.android.recce.offline;

public final class ResourceActionTask implements Runnable {
    public final RecceOfflineFile2 file;
    public final PackageResultListener listener;
    public final boolean flag;

    public ResourceActionTask(RecceOfflineFile2 recceOfflineFile2, PackageResultListener packageResultListener, boolean z) {
        this.file = recceOfflineFile2;
        this.listener = packageResultListener;
        this.flag = z;
    }

    public static Runnable create(RecceOfflineFile2 recceOfflineFile2, PackageResultListener packageResultListener, boolean z) {
        return new ResourceActionTask(recceOfflineFile2, packageResultListener, z);
    }

    @Override
    public void run() {
        // Arguments are passed in the order the static method takes them: file, listener, flag.
        RecceOfflineFile2.lambda$handleAssetOperationResult$2(this.file, this.listener, this.flag);
    }
}
