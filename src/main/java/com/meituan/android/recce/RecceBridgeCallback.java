/*
 * Reports a load's start, its progress as current of total, the loaded data with its URL, or a
 * failure.
 */
package com.meituan.android.recce;

public interface RecceBridgeCallback {
    void onFailed(String error);

    void onLoaded(String data, String url);

    void onProgress(int current, int total);

    void onStart();
}
