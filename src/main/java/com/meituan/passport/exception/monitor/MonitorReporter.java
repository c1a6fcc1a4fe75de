package com.meituan.passport.exception.monitor;

import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.Map;

/**
 * Reports a failed passport step to the business-abnormality monitor: business, event, failure code,
 * description and detail.
 */
public class MonitorReporter {

    public static void reportFailure(String bizType, String event, String code, String describe, Map<String, Object> data) {
        SkyeyeReporter.getInstance().reportBiz(bizType, event, code, describe, data);
    }
}
