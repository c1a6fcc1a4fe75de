/*
 * Turns a map of extra data into JSON text and wraps it with business, module and type in a
 * ReportData whose pageName is always null. reportSuccess queues it through
 * ReportScheduler.addReport, while reportBiz, an instance method reached through the singleton,
 * adds the description and hands it to sendSmellReport.
 */
package com.sankuai.meituan.skyeye.library.core;

import org.json.JSONObject;

import java.util.Map;

/** Business-abnormality reports (biz, module, type, description, data), sent through ReportScheduler to Sniffer. */
public final class SkyeyeReporter {
    private static final SkyeyeReporter INSTANCE = new SkyeyeReporter();

    private SkyeyeReporter() {
    }

    public static SkyeyeReporter getInstance() {
        return INSTANCE;
    }

    /** A success report (biz, module, type) with its extra data, merged by ReportScheduler while scheduling is on. */
    public static void reportSuccess(String business, String module, String type, Map<String, Object> extra) {
        // A null map gives null JSON rather than "{}".
        String json = extra == null ? null : new JSONObject(extra).toString();
        ReportScheduler.addReport(new ReportDataParse.ReportData(business, module, null, type, null, json));
    }

    public void reportBiz(String business, String module, String type, String describe, Map<String, Object> data) {
        String json = data == null ? null : new JSONObject(data).toString();
        ReportScheduler.sendSmellReport(new ReportDataParse.ReportData(business, module, null, type, describe, json));
    }
}
