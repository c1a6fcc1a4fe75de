/*
 * Static device helpers for the fingerprint: the app version stored by FingerprintCollector, and a
 * null-safe check that a file exists and is readable.
 */
package com.meituan.android.common.fingerprint.utils;

import java.io.File;

/** Device facts used by the fingerprint. */
public class DeviceUtils {
    /** The app's versionName, set when the collector is made. */
    public static volatile String appVersion = "";

    /** A file that exists and can be read. */
    public static boolean isValidFile(File file) {
        return file != null && file.exists() && file.canRead();
    }
}
