/*
 * Wraps a download photo result together with a success flag, returning a DownloadPhotoResult.
 */
package com.dianping.imagemanager.utils;

import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;

public interface DownloadPhotoFactory {
    DownloadPhotoResult wrap(boolean success, DownloadPhotoResult result);
}
