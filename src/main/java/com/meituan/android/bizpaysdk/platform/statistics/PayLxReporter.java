/*
 * Sends analytics events (page views, module exposures and system checks) to the statistics
 * library's channel named "pay". Each report method turns the given object into a page key with
 * AppUtil.generatePageInfoKey and then calls the matching write method on the channel. Page view
 * and module view wrap the caller's params in a new map under "custom", while system check passes
 * them as given. Module view and system check log failures through BizPayLogger instead of
 * throwing them.
 */
package com.meituan.android.bizpaysdk.platform.statistics;

import android.text.TextUtils;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * LX上报方法
 */
public final class PayLxReporter {
    /**
     * 页面浏览
     */
    public static void reportPageView(Object object, String cid, Map<String, Object> params) {
        // Needs a non-null object and a non-empty cid; otherwise the event is dropped and only
        // logged. There is no initialization check or catch here, so an exception from the channel
        // reaches the caller.
        if(null != object && !TextUtils.isEmpty(cid)) {
            Map<String, Object> paramsMap = new HashMap<>();
            if (params != null) {
                // Caller params are nested, so {a=1} is sent as {custom={a=1}}; null params send
                // an empty map.
                paramsMap.put("custom", params);
            }
            getPayChannel().writePageView(AppUtil.generatePageInfoKey(object), cid, paramsMap);
        } else {
            BizPayLogger.log("{0}, lxReportPV, invalid param", "MTBizPayLXStatistics");
        }
    }

    /**
     * 模块曝光
     */
    public static void reportModelView(Object object, String cid, String actionNameMC, Map<String, Object> params) {
        try {
            // Returns early while the statistics library is not initialized, so the event is lost
            // rather than queued.
            if(!Statistics.isInitialized()) {
                BizPayLogger.log("{0}, 灵犀未初始化!!!", "MTBizPayLXStatistics");
                return;
            }
            Map<String, Object> paramsMap = new HashMap<>();
            if (params != null) {
                paramsMap.put("custom", params);
            }
            // Here cid is the last argument, after the action name and params, unlike
            // writePageView where it comes second.
            getPayChannel().writeModelView(AppUtil.generatePageInfoKey(object), actionNameMC, paramsMap, cid);
        } catch (Exception ex) {
            ex.printStackTrace();
            BizPayLogger.log("{0}, lxReportMV exception:{1}", "MTBizPayLXStatistics", ex);
        }
    }

    /**
     * 系统检查上报
     */
    public static void reportSystemCheck(Object object, String cid, String code, Map<String, Object> params) {
        try {
            if(!Statistics.isInitialized()) {
                BizPayLogger.log("{0}, 灵犀未初始化!!!", "MTBizPayLXStatistics");
                return;
            }
            // Params go out as given, without the "custom" wrapper, and may be null.
            getPayChannel().writeSystemCheck(AppUtil.generatePageInfoKey(object), code, params, cid);
        } catch (Exception ex) {
            ex.printStackTrace();
            BizPayLogger.log("{0}, lxReportSC exception:{1}", "MTBizPayLXStatistics", ex);
        }
    }

    /**
     * 获取支付渠道的 Channel 对象
     */
    public static Channel getPayChannel() {
        // The channel is looked up by name on every call rather than cached.
        return Statistics.getChannel("pay");
    }
}
