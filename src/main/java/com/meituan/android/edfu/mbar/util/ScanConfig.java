/*
 * Settings with final fields, built only through ScanConfigBuilder: setters fill the builder, and
 * build copies every value into a new ScanConfig. setOptions seeds the builder from an existing
 * config, so typical use is setOptions with the MbarScanner default, then overrides, then build.
 * Each build is independent, and the builder can be reused.
 */
package com.meituan.android.edfu.mbar.util;

import android.graphics.RectF;

/** Settings of one code scan (or, given to MbarScanner.init, the defaults): reporting ids, scene, code types, area, zoom/dark-light helpers. */
public class ScanConfig {
    public final int catAppId;
    public final String token;
    public final String sceneToken;
    public final int scanType;
    public final int scanSubType;
    public final RectF scanRect;
    public final boolean darkOpen;
    public final boolean autoZoomerOpen;
    public final boolean zoomRestoreOpen;
    public final boolean multiCodeScanTrigger;
    public final int maxNumber;
    public final int multiFrameNumber;

    private ScanConfig(ScanConfigBuilder b) {
        catAppId = b.catAppId;
        token = b.token;
        sceneToken = b.sceneToken;
        scanType = b.scanType;
        scanSubType = b.scanSubType;
        // Copied so later changes to the builder's rectangle do not reach this config; null means
        // the whole frame, 0 to 1 on both axes.
        scanRect = b.scanRect == null ? new RectF(0f, 0f, 1f, 1f) : new RectF(b.scanRect);
        darkOpen = b.darkOpen;
        autoZoomerOpen = b.autoZoomerOpen;
        zoomRestoreOpen = b.zoomRestoreOpen;
        multiCodeScanTrigger = b.multiCodeScanTrigger;
        maxNumber = b.maxNumber;
        multiFrameNumber = b.multiFrameNumber;
    }

    public static class ScanConfigBuilder {
        private int catAppId;
        private String token;
        private String sceneToken;
        private int scanType;
        private int scanSubType;
        private RectF scanRect;
        private boolean darkOpen;
        private boolean autoZoomerOpen;
        private boolean zoomRestoreOpen;
        private boolean multiCodeScanTrigger;
        /**
         * Defaults are 1 for the two counts, 0 for the other ints, and false or null for the rest.
         */
        private int maxNumber = 1;
        private int multiFrameNumber = 1;

        /** Starts from the options of another config. */
        public ScanConfigBuilder setOptions(ScanConfig base) {
            // Null leaves the builder as it is. Otherwise every field is overwritten, so call this
            // before individual setters; for example, setScanType(1).setOptions(base) ends with
            // base's scanType.
            if (base != null) {
                catAppId = base.catAppId;
                token = base.token;
                sceneToken = base.sceneToken;
                scanType = base.scanType;
                scanSubType = base.scanSubType;
                // Shares base's rectangle only inside the builder; build copies it again.
                scanRect = base.scanRect;
                darkOpen = base.darkOpen;
                autoZoomerOpen = base.autoZoomerOpen;
                zoomRestoreOpen = base.zoomRestoreOpen;
                multiCodeScanTrigger = base.multiCodeScanTrigger;
                maxNumber = base.maxNumber;
                multiFrameNumber = base.multiFrameNumber;
            }
            return this;
        }

        public ScanConfigBuilder catAppId(int id) {
            catAppId = id;
            return this;
        }

        public ScanConfigBuilder token(String t) {
            token = t;
            return this;
        }

        public ScanConfigBuilder setSceneToken(String t) {
            sceneToken = t;
            return this;
        }

        /** 0 = QR family (sub-type picks 1 QR only / 2 other 2-D), 1 and 2 = other code families. */
        public ScanConfigBuilder setScanType(int type) {
            scanType = type;
            return this;
        }

        public ScanConfigBuilder setScanSubType(int subType) {
            scanSubType = subType;
            return this;
        }

        /** Part of the preview scanned, as fractions (0..1) of its width and height. */
        public ScanConfigBuilder setScanRect(RectF rect) {
            // Stored by reference: edits to rect before build reach the config, and edits after
            // build do not.
            scanRect = rect;
            return this;
        }

        public ScanConfigBuilder setDarkOpen(boolean open) {
            darkOpen = open;
            return this;
        }

        public ScanConfigBuilder setAutoZoomerOpen(boolean open) {
            autoZoomerOpen = open;
            return this;
        }

        public ScanConfigBuilder setZoomRestoreOpen(boolean open) {
            zoomRestoreOpen = open;
            return this;
        }

        public ScanConfigBuilder setMultiCodeScanTrigger(boolean trigger) {
            multiCodeScanTrigger = trigger;
            return this;
        }

        public ScanConfigBuilder setMaxNumber(int n) {
            maxNumber = n;
            return this;
        }

        public ScanConfigBuilder setMultiFrameNumber(int n) {
            multiFrameNumber = n;
            return this;
        }

        public ScanConfig build() {
            // May be called again to get another independent config.
            return new ScanConfig(this);
        }
    }
}
