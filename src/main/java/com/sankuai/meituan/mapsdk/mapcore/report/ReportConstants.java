/*
 * Holds a null default metric name, so reports that use it send no metric.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

public class ReportConstants {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4324112889839244493L);
    }

    public static final String DEFAULT_METRIC = null;
}
