/*
 * Returns the shared scanner's default ScanConfig as the capture screen's starting options.
 */
package com.meituan.android.scan.utils;

import com.meituan.android.edfu.mbar.util.MbarScanner;
import com.meituan.android.edfu.mbar.util.ScanConfig;

/** The scan options the capture screen starts from: the scanner's defaults (set by codescan.init). */
public class ScanConfigFactory {
    public static ScanConfig createDefault() {
        return MbarScanner.getInstance().getDefaultConfig();
    }
}
