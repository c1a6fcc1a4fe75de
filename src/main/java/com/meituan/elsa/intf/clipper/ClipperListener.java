/*
 * Export callbacks: progress as an int, the output path, cancellation, and completion with a
 * success flag, error code, key and video duration.
 */
package com.meituan.elsa.intf.clipper;

public interface ClipperListener {
    void onExportFinished(boolean success, int errorCode, String key, long videoDuration);
    void onExportCancelled();
    void onProgressChanged(int progress);
    void onOutputPath(String outputPath);
}
