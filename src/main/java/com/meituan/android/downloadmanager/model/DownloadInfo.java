package com.meituan.android.downloadmanager.model;

/**
 * One download, as handed to the download callbacks.
 */
public class DownloadInfo {
}
