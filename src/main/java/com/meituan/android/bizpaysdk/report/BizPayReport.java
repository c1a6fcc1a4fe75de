/*
 * Builds and sends SDK statistics records through PayLxReporter. buildParams turns an MTBizPayInfo
 * into a map of common fields. The reportDuration, reportMessage, reportStart, reportLoad and
 * reportFinish wrappers add to that map and send it through report as a model view. reportEvent
 * sends a system-check record for event names found in eventNames, and reportPageView sends a page
 * view. report and reportEvent drop the record when Statistics is not initialized, and they log
 * any exception instead of throwing it.
 */
package com.meituan.android.bizpaysdk.report;

import android.text.TextUtils;

import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.platform.statistics.PayLxReporter;
import com.meituan.android.bizpaysdk.utils.BizPayReportUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报类
 */
public final class BizPayReport {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5549738798360616551L);
    }

    // 事件名映射表
    public static Map<String, String> eventNames = new HashMap<String, String>() {{
        put("bizpay.app.start", "b_pay_bizpay_app_start_sc"); // AppStart
        put("bizpay.module.start", "b_pay_bizpay_module_start_sc");
        put("bizpay.module.load", "b_pay_bizpay_module_load_sc");
        put("bizpay.module.close", "b_pay_bizpay_module_close_sc");
        put("bizpay.module.custom", "b_pay_bizpay_module_custom_sc");
        put("bizpay.page.start", "b_pay_bizpay_page_start_sc");
        put("bizpay.page.load", "b_pay_bizpay_page_load_sc");
        put("bizpay.page.close", "b_pay_bizpay_page_close_sc");
        put("bizpay.sdk.start", "b_pay_bizpay_sdk_start_sc");
        put("bizpay.sdk.load", "b_pay_bizpay_sdk_load_sc");
        put("bizpay.sdk.finish", "b_pay_bizpay_sdk_finish_sc");
        put("bizpay.repeat.canceled", "b_pay_bizpay_repeat_canceled_sc");
        put("bizpay.sdk.downgrade", "b_pay_bizpay_sdk_downgrade_sc");
        put("bizpay.bridge.start", "b_pay_bizpay_bridge_start_sc"); // bridge调用开始
        put("bizpay.bridge.finish", "b_pay_bizpay_bridge_finish_sc"); // bridge调用结束
    }};

    /**
     * Always returns a new map. It stays empty when payInfo is null, and it holds only the entries
     * put so far if a getter throws. Otherwise it holds the session id and trade number, fixed
     * platform, merchant, package and version fields, and a timestamp from SntpClock.
     */
    public static HashMap<String, Object> buildParams(MTBizPayInfo payInfo) {
        if (PatchProxy.isSupport(new Object[]{payInfo}, null, changeQuickRedirect, 15771538)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{payInfo}, null,
                    changeQuickRedirect, 15771538);
        }
        HashMap<String, Object> map = new HashMap<>();
        try {
            if (payInfo != null) {
                map.put("b_cashier_session_id", payInfo.getSessionId());
                map.put("trade_no", payInfo.getTradeNo());

                map.put("sdk_platform", "android");
                map.put("merchant_no", "");
                map.put("is_offline_package_exist", "0");
                map.put("sdk_version", "2.3.2.49");
                map.put("timestamp", SntpClock.currentTimeMillis()); // 当前时间
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Logs the page key, category, name and fields, then sends them as a model view.
     */
    public static void report(Object page, String category, String name, HashMap<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{page, category, name, map}, null, changeQuickRedirect,
                8791239)) {
            PatchProxy.accessDispatch(new Object[]{page, category, name, map}, null, changeQuickRedirect,
                    8791239);
            return;
        }

        try {
            // The record is dropped, not queued, when statistics are not ready.
            if (!Statistics.isInitialized()) {
                BizPayLogger.log("");
                return;
            }

            BizPayLogger.log("report, mv, {0}, {1}, {2}, {3}", AppUtil.generatePageInfoKey(page), category,
                    name, map.toString());
            PayLxReporter.reportModelView(page, category, name, map);
        } catch (Exception e) {
            e.printStackTrace();
            BizPayLogger.log("{0}, __report exception:{1}", "", e);
        }
    }

    public static void reportEvent(Object page, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{page, map}, null, changeQuickRedirect, 15660373)) {
            PatchProxy.accessDispatch(new Object[]{page, map}, null, changeQuickRedirect, 15660373);
            return;
        }
        try {
            if (!Statistics.isInitialized()) {
                BizPayLogger.log("");
                return;
            }

            // The map must carry a String under "name"; any other map is ignored.
            if (map == null || !(map.get("name") instanceof String)) {
                return;
            }

            // Changes the caller's map: "config_version" is added before the name lookup, so it is
            // added even when the name is not in eventNames.
            map.put("config_version", BizPayReportUtils.getHornJson().toString());

            String eventName = (String) map.get("name");
            if (eventNames.get(eventName) != null) {
                String event = eventNames.get(eventName);
                BizPayLogger.log("report, mv, {0}, {1}, {2}, {3}", AppUtil.generatePageInfoKey(page), "",
                        event, map.toString());
                // Sent with an empty category, using the mapped event id in place of the internal
                // name.
                PayLxReporter.reportSystemCheck(page, "", event, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BizPayLogger.log("{0}, __report exception:{1}", "", e);
        }
    }

    /**
     * Needs both page and payInfo. buildParams is called once for the record that is sent and once
     * for the log line, so the two maps carry separate timestamps.
     */
    public static void reportPageView(Object page, MTBizPayInfo payInfo) {
        if (PatchProxy.isSupport(new Object[]{page, payInfo}, null, changeQuickRedirect, 16579961)) {
            PatchProxy.accessDispatch(new Object[]{page, payInfo}, null, changeQuickRedirect, 16579961);
            return;
        }

        if (page != null && payInfo != null) {
            PayLxReporter.reportPageView(page, "", buildParams(payInfo));
            BizPayLogger.log("report, pv, {0}, {1}", "", buildParams(payInfo).toString());
        } else {
            BizPayLogger.log("{0}, rptEnterPaySDK, invalid param", "");
        }
    }

    /**
     * Adds "duration" as a boxed long beside the common fields, in whatever unit the caller
     * passes.
     */
    public static void reportDuration(Object page, MTBizPayInfo payInfo, long duration) {
        if (PatchProxy.isSupport(new Object[]{page, payInfo, duration}, null, changeQuickRedirect,
                1468294)) {
            PatchProxy.accessDispatch(new Object[]{page, payInfo, duration}, null, changeQuickRedirect,
                    1468294);
            return;
        }

        HashMap<String, Object> map = buildParams(payInfo);
        if (map != null) {
            map.put("duration", duration);
        }

        report(page, "", "", map);
    }

    /**
     * "message" is added only when it is non-empty; otherwise the record carries only the common
     * fields.
     */
    public static void reportMessage(Object page, MTBizPayInfo payInfo, String message) {
        if (PatchProxy.isSupport(new Object[]{page, payInfo, message}, null, changeQuickRedirect,
                15870411)) {
            PatchProxy.accessDispatch(new Object[]{page, payInfo, message}, null, changeQuickRedirect,
                    15870411);
            return;
        }

        HashMap<String, Object> map = buildParams(payInfo);
        if (map != null && !TextUtils.isEmpty(message)) {
            map.put("message", message);
        }

        report(page, "", "", map);
    }

    /**
     * reportStart, reportLoad and reportFinish send the buildParams fields with no extra keys,
     * with an empty category and name.
     */
    public static void reportStart(Object page, MTBizPayInfo payInfo) {
        if (PatchProxy.isSupport(new Object[]{page, payInfo}, null, changeQuickRedirect, 14570508)) {
            PatchProxy.accessDispatch(new Object[]{page, payInfo}, null, changeQuickRedirect, 14570508);
            return;
        }

        report(page, "", "", buildParams(payInfo));
    }

    public static void reportLoad(Object page, MTBizPayInfo payInfo) {
        if (PatchProxy.isSupport(new Object[]{page, payInfo}, null, changeQuickRedirect, 7091228)) {
            PatchProxy.accessDispatch(new Object[]{page, payInfo}, null, changeQuickRedirect, 7091228);
            return;
        }

        report(page, "", "", buildParams(payInfo));
    }

    public static void reportFinish(Object page, MTBizPayInfo payInfo) {
        if (PatchProxy.isSupport(new Object[]{page, payInfo}, null, changeQuickRedirect, 12436398)) {
            PatchProxy.accessDispatch(new Object[]{page, payInfo}, null, changeQuickRedirect, 12436398);
            return;
        }

        report(page, "", "", buildParams(payInfo));
    }

}
