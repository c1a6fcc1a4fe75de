package com.sankuai.meituan.skyeye.library.core;

import com.meituan.android.common.sniffer.Sniffer;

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

    /** A success report (biz, module, type) with its extra data. */
    public static void reportSuccess(String business, String module, String type, Map<String, Object> extra) {
        Sniffer.normal(business, module, null, type, null, 1, extra);
    }

    public void reportBiz(String business, String module, String type, String describe, Map<String, Object> data) {
        String json = data == null ? null : new JSONObject(data).toString();
        ReportScheduler.sendSmellReport(new ReportDataParse.ReportData(business, module, null, type, describe, json));
    }
}
