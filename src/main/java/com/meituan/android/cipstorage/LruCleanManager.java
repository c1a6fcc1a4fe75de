/*
 * Keeps a per-framework ledger of downloaded files in a CIPStorageCenter channel named
 * CHANNEL_PREFIX plus the framework. cleanFiles writes one entry per file, cleanResult removes
 * entries by the same "fileName@fileVersion" key, and trackedSize sums the sizes stored in the
 * values. Every call reopens the channel through CIPSRuntime.context and does nothing when that
 * context is null.
 */
package com.meituan.android.cipstorage;

import java.util.Map;

/**
 * Keeps, per framework, when each downloaded file was last fetched and how big it is (storage
 * channel "cips_lru_<framework>"), and drops entries the framework reports as cleaned.
 */
public class LruCleanManager {
    public static final String CHANNEL_PREFIX = "cips_lru_";
    private volatile boolean initialized;

    public void init() {
        // Records only whether a context existed at this moment; the other methods check the
        // context again on each call.
        initialized = CIPSRuntime.context != null;
    }

    private CIPStorageCenter store(String framework) {
        return CIPSRuntime.context == null ? null : CIPStorageCenter.instance(CIPSRuntime.context, CHANNEL_PREFIX + framework);
    }

    /** Records the downloaded files of a framework ("name@version" -> "time;size"). */
    public void cleanFiles(String framework, CIPSStrategy.FileDownloadInfo info) {
        CIPStorageCenter s = store(framework);
        if (s == null || info == null || info.files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (CIPSStrategy.DownloadFile f : info.files) {
            if (f != null && f.fileName != null) {
                // All files in one call share one timestamp, and a repeated name and version
                // overwrites the older entry.
                s.setString(f.fileName + "@" + f.fileVersion, now + ";" + f.size);
            }
        }
    }

    /** Forgets the files a framework removed. */
    public void cleanResult(String framework, CIPSStrategy.CleanResult result) {
        CIPStorageCenter s = store(framework);
        if (s == null || result == null || result.removedFiles == null) {
            return;
        }
        for (CIPSStrategy.CleanedFile f : result.removedFiles) {
            if (f != null && f.fileName != null) {
                s.remove(f.fileName + "@" + f.fileVersion);
            }
        }
    }

    /** Bytes of the files recorded for a framework. */
    public long trackedSize(String framework) {
        CIPStorageCenter s = store(framework);
        long total = 0;
        if (s != null) {
            for (Map.Entry<String, ?> e : s.getAll().entrySet()) {
                String v = String.valueOf(e.getValue());
                int cut = v.indexOf(';');
                // The size is the text after the first ';', so "1000;2048" adds 2048. A value with
                // no ';', an empty time part or an unparseable size adds nothing.
                if (cut > 0) {
                    try {
                        total += Long.parseLong(v.substring(cut + 1));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return total;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
