package com.sankuai.meituan.skyeye.library.core;

import com.meituan.android.common.sniffer.Sniffer;

import org.json.JSONObject;

import java.util.Map;

/** Business-abnormality reports (biz, module, type, description, data), sent through Sniffer. */
public final class SkyeyeReporter {
    private static final SkyeyeReporter INSTANCE = new SkyeyeReporter();

    private SkyeyeReporter() {
    }

    public static SkyeyeReporter getInstance() {
        return INSTANCE;
    }

    public void reportBiz(String business, String module, String type, String describe, Map<String, Object> data) {
        String detail = describe;
        if (data != null) {
            detail = (describe == null ? "" : describe + " ") + new JSONObject(data).toString();
        }
        Sniffer.getInstance().reportError(business, module, type, detail);
    }
}
