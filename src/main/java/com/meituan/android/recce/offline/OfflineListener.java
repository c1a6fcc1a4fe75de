package com.meituan.android.recce.offline;

/**
 * Receives whether the package was updated and the offline file that was found.
 */
public interface OfflineListener {
    /**
     * 离线包文件查询监听器
     *
     * @param offline Recce离线包查询结果
     */
    void onResult(boolean isUpdated, RecceOfflineFile offline);
}
