/*
 * Declares an offline resource file. It exposes the file's business id, version, hash and path,
 * synchronous and asynchronous availability checks, and a preparation step that reports through
 * PackageResultListener. AvailabilityCallback is the single-method result type that verifyAsync
 * reports to.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public interface RecceOfflineFile {
    String getBusinessId();

    String getHash(Context context);

    /**
     * 判断文件是否可用
     *
     * @param listener 回调文件是否可用
     */
    void checkAvailable(Context context, boolean force, OfflineListener listener);

    /**
     * 异步验证文件，不进行缓存
     *
     * @param callback 回调文件是否可用
     */
    void verifyAsync(Context context, RecceOfflineFile.AvailabilityCallback callback);

    String getPath(Context context);

    boolean isAvailable();

    /**
     * 判断文件是否可用
     *
     * @return 是否可用
     */
    boolean isUsable(Context context);


    String getVersion();

    void prepare(Context context, String appVersion, boolean forcePrepare, PackageResultListener listener);


    /**
     * Receives only the boolean outcome of a check, not the file that was checked.
     */
    interface AvailabilityCallback {
        void onAvailabilityChecked(boolean useful);
    }
}
