/*
 * Keeps one process-wide DownloaderConfig in a volatile field and, when it carries a logger,
 * installs that logger globally through Logger2.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.Logger2;

/** Holds the downloader settings given at start; the fork's log goes to the configured logger. */
public final class DownloaderManager {
    private static volatile DownloaderConfig config;

    private DownloaderManager() {
    }

    public static void init(DownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        // A null config or logger leaves the current global logger in place; a later init replaces
        // the stored config.
        if (downloaderConfig != null && downloaderConfig.logger != null) {
            Logger2.setLogger(downloaderConfig.logger);
        }
    }

    public static DownloaderConfig getConfig() {
        // Null until init has been called.
        return config;
    }
}
