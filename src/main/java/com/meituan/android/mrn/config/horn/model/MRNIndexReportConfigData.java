/*
 * Holds on/off switches for index reporting plus a bundle whitelist, and a shared DEFAULT instance
 * whose static block turns all three switches on and fixes the whitelist.
 */
package com.meituan.android.mrn.config.horn.model;

import android.support.annotation.Keep;

import java.util.Arrays;
import java.util.List;

@Keep
public class MRNIndexReportConfigData {
    public Boolean mrnLXReportEnable;
    public Boolean mrnReportPageStartTimeEnable;
    public Boolean mrnReportBundleLoadTimeEnable;
    public List<String> reportInitialPropsBundleWhiteList;

    public static MRNIndexReportConfigData DEFAULT = new MRNIndexReportConfigData();

    static {
        DEFAULT.mrnLXReportEnable = true;
        DEFAULT.mrnReportPageStartTimeEnable = true;
        DEFAULT.mrnReportBundleLoadTimeEnable = true;
        // Arrays.asList returns a fixed-size list, so calling add or remove on the default
        // whitelist throws UnsupportedOperationException.
        DEFAULT.reportInitialPropsBundleWhiteList = Arrays.asList("rn_group_mrn-gamevideo", "rn_group_mrn-gamevideo-series", "rn_group_mrn-gamevideo-tag", "rn_group_mrn-gamevideo-author");
    }
}
