/*
 * Receives the outcome of a photo download request: success or failure with its result,
 * cancellation, and progress as a progress value and a total.
 */
package com.dianping.imagemanager.utils.downloadphoto;

public interface DownloadPhotoListener {
    void onSuccess(DownloadPhotoRequest request, DownloadPhotoResult result);

    void onFailure(DownloadPhotoRequest request, DownloadPhotoResult result);

    void onCancel(DownloadPhotoRequest request);

    void onProgress(DownloadPhotoRequest request, int progress, int total);
}
