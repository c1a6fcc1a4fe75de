/*
 * Receives either a bundle path with its config and ConfigCallback, or an error message.
 */
package com.meituan.android.recce.offline;

public interface OfflineLoadCallback {
    void onLoaded(String path, String hornConfig, FetchTypes.ConfigCallback callback);

    void onError(String errorMessage);
}
