/*
 * Bundles all one scan request needs: a ScanFilter and ScanOptions (both replaced by defaults when
 * missing), a scan type and a tag. The constructor derives a ScanConfig from the filter plus the
 * Builder's batch delay and force-batch flag, so the duration read through the config always comes
 * from the filter's timeout. Several getters are second names for one field: getBusiness returns
 * the tag, getScanMode the scan type, getConfig the config and getAdvertiseSetting the options.
 * Only the tag can change after building.
 */
package com.android.scancenter.scan.setting;

import android.bluetooth.le.ScanSettings;

/**
 * One scan request: its filter, options, tag (the business it belongs to) and scan type
 * (ScanSettings.SCAN_MODE_BALANCED 1, SCAN_MODE_LOW_LATENCY 2, or 3 for a batch scan).
 */
public class ScanSetting {
    /**
     * Not a ScanSettings mode, yet it shares the scanType field, and getScanMode returns it just
     * like a mode.
     */
    public static final int TYPE_BATCH = 3;

    private final ScanFilter filter;
    private final ScanOptions options;
    private final ScanConfig config;
    private final int scanType;
    /**
     * volatile because setTag can change it after building while other threads read it.
     */
    private volatile String tag;

    ScanSetting(Builder builder) {
        filter = builder.filter;
        // Missing options take the Builder defaults: legacy, deduplicated, no lost events, cache
        // 50, connectability 6.
        options = builder.options == null ? new ScanOptions.Builder().build() : builder.options;
        scanType = builder.scanType;
        tag = builder.tag;
        // The config is built once from the filter and the batch values; a later setTag does not
        // touch it.
        config = new ScanConfig(filter, builder.reportDelay, builder.forceBatch);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBusiness() {
        return tag;
    }

    public int getScanType() {
        return scanType;
    }

    public int getScanMode() {
        return scanType;
    }

    public ScanFilter getFilter() {
        return filter;
    }

    public ScanConfig getScanConfig() {
        return config;
    }

    public ScanConfig getConfig() {
        return config;
    }

    public ScanOptions getAdvertiseSetting() {
        return options;
    }

    /** Duration, batch delay and device filter of a scan. */
    public static class ScanConfig {
        private final ScanFilter filter;
        private final long reportDelay;
        private final boolean forceBatch;

        ScanConfig(ScanFilter filter, long reportDelay, boolean forceBatch) {
            this.filter = filter;
            this.reportDelay = reportDelay;
            this.forceBatch = forceBatch;
        }

        public long getScanDuration() {
            // Reads the filter's timeout on each call, 10000 ms for the default filter; the
            // Builder never leaves the filter null.
            return filter.getTimeout();
        }

        public long getReportDelay() {
            return reportDelay;
        }

        public ScanFilter getDeviceFilter() {
            return filter;
        }

        public boolean isForceBatch() {
            return forceBatch;
        }
    }

    /** How results are reported: deduplicated, with lost-device events, the cache size, and which connectability to keep (2 connectable, 4 not, 6 both). */
    public static class ScanOptions {
        private final boolean legacy;
        private final boolean deduplicate;
        private final boolean reportLost;
        private final int cacheSize;
        /**
         * The values combine as bits: 2 | 4 = 6 keeps both kinds.
         */
        private final int connectableFlags;

        ScanOptions(Builder builder) {
            legacy = builder.legacy;
            deduplicate = builder.deduplicate;
            reportLost = builder.reportLost;
            cacheSize = builder.cacheSize;
            connectableFlags = builder.connectableFlags;
        }

        public boolean isLegacy() {
            return legacy;
        }

        public boolean isDeduplicate() {
            return deduplicate;
        }

        public boolean isReportLost() {
            return reportLost;
        }

        public int getCacheSize() {
            return cacheSize;
        }

        public int getConnectableFlags() {
            return connectableFlags;
        }

        public int getAdvertiseFlags() {
            // Returns the same connectability value as getConnectableFlags.
            return connectableFlags;
        }

        /** Builds ScanOptions. */
        public static class Builder {
            private boolean legacy = true;
            private boolean deduplicate = true;
            private boolean reportLost;
            /**
             * Cache size defaults to 50.
             */
            private int cacheSize = 50;
            /**
             * 6 is 2 | 4, so by default both connectable and non-connectable devices are kept.
             */
            private int connectableFlags = 6;

            public Builder setLegacy(boolean legacy) {
                this.legacy = legacy;
                return this;
            }

            public Builder setDeduplicate(boolean deduplicate) {
                this.deduplicate = deduplicate;
                return this;
            }

            public Builder setReportLost(boolean reportLost) {
                this.reportLost = reportLost;
                return this;
            }

            public Builder setCacheSize(int cacheSize) {
                this.cacheSize = cacheSize;
                return this;
            }

            public Builder setConnectableFlags(int connectableFlags) {
                this.connectableFlags = connectableFlags;
                return this;
            }

            public ScanOptions build() {
                return new ScanOptions(this);
            }
        }
    }

    /** Builds a ScanSetting. */
    public static class Builder {
        private final ScanFilter filter;
        private ScanOptions options;
        private String tag;
        /**
         * The scan type defaults to balanced mode.
         */
        private int scanType = ScanSettings.SCAN_MODE_BALANCED;
        /**
         * The batch delay defaults to 5000 ms and is passed into the ScanConfig.
         */
        private long reportDelay = 5000;
        private boolean forceBatch;

        public Builder(ScanFilter filter) {
            // A null filter becomes a default one with no criteria and a 10 s timeout.
            this.filter = filter == null ? new ScanFilter.Builder().build() : filter;
        }

        public Builder setScanOptions(ScanOptions options) {
            this.options = options;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** The scan mode (ScanSettings.SCAN_MODE_*), or TYPE_BATCH. */
        public Builder setPowerLevel(int scanType) {
            this.scanType = scanType;
            return this;
        }

        public Builder setReportDelay(long reportDelay) {
            this.reportDelay = reportDelay;
            return this;
        }

        public Builder setForceBatch(boolean forceBatch) {
            this.forceBatch = forceBatch;
            return this;
        }

        public ScanSetting build() {
            return new ScanSetting(this);
        }
    }
}
