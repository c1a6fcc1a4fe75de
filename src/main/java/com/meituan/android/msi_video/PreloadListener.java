/*
 * Callback that receives the status string from a preload result.
 */
package com.meituan.android.msi_video;

public interface PreloadListener {
    void onPreload(String status);
}
