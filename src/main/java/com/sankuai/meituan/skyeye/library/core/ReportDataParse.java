/*
 * Container for report records; ReportData is a plain mutable holder with public fields.
 */
package com.sankuai.meituan.skyeye.library.core;

/** The business reports handed to ReportScheduler. */
public class ReportDataParse {

    /** One report: where it comes from, its description and data, and how many times it counts. */
    public static class ReportData {
        public String business;
        public String module;
        public String pageName;
        public String type;
        public String describe;
        /**
         * JSON text built by SkyeyeReporter, or null when it was given no map.
         */
        public String reportJson;
        /**
         * Starts at 1, so a report counts once unless setWeight changes it.
         */
        public long weight = 1;

        public ReportData(String business, String module, String pageName, String type, String describe, String reportJson) {
            this.business = business;
            this.module = module;
            this.pageName = pageName;
            this.type = type;
            this.describe = describe;
            this.reportJson = reportJson;
        }

        public void setWeight(long weight) {
            this.weight = weight;
        }
    }
}
