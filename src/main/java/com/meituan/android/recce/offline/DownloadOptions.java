/*
 * Lists what can trigger a download, each with the lowercase string reported for it.
 */
package com.meituan.android.recce.offline;

/**
 * What triggered an offline bundle download, as reported: the bundle's Horn (remote) config.
 */
public enum DownloadOptions {
    Horn("horn");

    private final String type;

    DownloadOptions(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
