/*
 * Builds the common tag set attached to bizpay reports and sends each event to two sinks,
 * BizPayReport and StepMetricsReporter. The report calls change the caller's map in place: they
 * add the event name, the dev-mode flag and the base params from getBaseParams, then fill defaults
 * such as name and isRebuild, and hand that same map to both sinks. ParamsBuilder is the helper
 * callers use to assemble those maps, and it silently drops null values and empty keys.
 * getHornJson separately copies the horn version map into a JSONObject.
 */
package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;

import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.monitor.StepMetricsReporter;
import com.meituan.android.bizpaysdk.platform.horn.RecceHornConfig;
import com.meituan.android.bizpaysdk.report.BizPayReport;
import com.meituan.android.recce.dev.DevToolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BizPayReportUtils {

    /**
     * horn配置项
     */
    public static JSONObject getHornJson() {
        // Always returns a JSONObject, which is empty when the version map is null or empty; any
        // failure while copying is swallowed and ends the loop, so the result keeps only the
        // entries copied before it.
        JSONObject recceHornConfig = new JSONObject();
        try {
            Map<String, String> bundleMap = RecceHornConfig.getVersionMap();
            if (bundleMap != null && bundleMap.size() > 0) {
                for (Map.Entry<String, String> entry : bundleMap.entrySet()) {
                    recceHornConfig.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable e) {
        }

        return recceHornConfig;
    }


    /**
     * Builds a fresh map on every call from the config delegate and fixed values; because addParam
     * drops nulls, a delegate getter that returns null leaves its key out rather than mapping it
     * to null.
     */
    public static Map<String, Object> getBaseParams() {
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .addParam("container", "bizpay")
                .addParam("debug", GrayRuleUtils.isDebugMode())
                .addParam("flavor", MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate().getAppFlavor())
                .addParam("channel", MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate().getAppChannel())
                .addParam("cityId", MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate().getCityId())
                .addParam("uuid", MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate().getUnionId())
                .addParam("userid", MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate().getUserId())
                .addParam("app_name", MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate().getAppName())
                .addParam("app_version", MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate().getAppVersion())
                .addParam("nb_app", MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate().getNBApp())
                .addParam("bizPaySdkVersion", "2.3.2.49")
                .addParam("nb_platform", "android")
                .addParam("technology_log_version", "9.6.0")
                .addParam("mwallet_version", "2.0");
        Map<String, Object> baseParams = paramsBuilder.getParams();

        return baseParams;
    }

    /**
     * No-value form, so no value key is added and the metric records a single sample of 1.
     */
    public static void reportEvent(Object context, String eventName, HashMap<String, Object> params) {
        reportEventWithValue(context, eventName, params, null);
    }

    /**
     * Mutates params in place, so the caller's map ends up holding every added key; a null params
     * map skips all enrichment, and value becomes both the value tag and the single metric sample.
     */
    public static void reportEventWithValue(Object context, String eventName, Map<String, Object> params, Long value) {
        if (params != null) {
            params.put("event", eventName);
            params.put("isDevMode", isDevMode());   //是否为开发模式
            // Base params are merged after the caller's entries, so they overwrite any caller key
            // with the same name, such as userid, except where the base value was null and
            // therefore absent.
            params.putAll(BizPayReportUtils.getBaseParams());
        }

        if (params != null) {
            // A name already set by the caller is kept; only a missing name falls back to the
            // event name.
            if (params.get("name") == null) {
                params.put("name", eventName);
            }

            if (params.get("isRebuild") == null) {
                params.put("isRebuild", false);
            }

            if(params.get("pay_cashier_sdk_source") != null && params.get("bundle_name") == null) {
                params.put("bundle_name", false);
            }

            // The horn version is looked up by the source, so pay_cashier_sdk_source must have
            // been stored as a String; any other type throws ClassCastException here.
            if(params.get("pay_cashier_sdk_source") != null) {
                params.put("bizpay_horn_version", RecceHornConfig.findVersion((String) params.get("pay_cashier_sdk_source")));
            }
        }

        if (value != null) {
            params.put("value", value);
        }

        BizPayReport.reportEvent(context, params);

        // 上报指标
        ArrayList<Float> values = new ArrayList<>();

        // Exactly one metric sample is sent: the value itself when one is given, zero and
        // negatives included, otherwise 1 as a count.
        if (value != null) {
            values.add((float) value);
        } else {
            values.add(1f);
        }

        // The same enriched params map also serves as the metric tags.
        StepMetricsReporter.reportWithObjectTags(eventName, values, params);
    }

    /**
     * Same enrichment as reportEvent but without the bundle_name and horn-version tags.
     */
    public static void reportEventPositive(Object context, String eventName, HashMap<String, Object> params) {
        reportEventPositiveValue(context, eventName, params, null);
    }

    public static void reportEventPositiveValue(Object context, String eventName, Map<String, Object> params, Long value) {
        if (params != null) {
            params.put("event", eventName);
            params.put("isDevMode", isDevMode());   //是否为开发模式
            params.putAll(BizPayReportUtils.getBaseParams());
        }

        if (params != null) {
            if (params.get("name") == null) {
                params.put("name", eventName);
            }

            if (params.get("isRebuild") == null) {
                params.put("isRebuild", false);
            }
        }

        if (value != null) {
            params.put("value", value);
        }

        BizPayReport.reportEvent(context, params);

        // 上报指标
        ArrayList<Float> values = new ArrayList<>();

        // Unlike reportEventWithValue, a value of 0 or below records 1; for example, value 0 sends
        // sample 1 while the value tag still holds 0.
        if (value != null && value > 0) {
            values.add((float) value);
        } else {
            values.add(1f);
        }

        StepMetricsReporter.reportWithObjectTags(eventName, values, params);
    }

    /**
     * Added to every reported event as the isDevMode tag.
     */
    public static boolean isDevMode() {
        return DevToolManager.getInstance().isDelegateEnabled();
    }

    public static class ParamsBuilder {

        public HashMap<String, Object> params;

        public ParamsBuilder() {
            params = new HashMap<>();
        }

        public ParamsBuilder addParam(String key, Object value) {
            // An entry with a null or empty key, or a null value, is skipped; a repeated key
            // overwrites the earlier value.
            if (!TextUtils.isEmpty(key) && value != null) {
                params.put(key, value);
            }

            return this;
        }

        /**
         * Copies entries one by one through addParam, so the same filtering applies; a null map is
         * ignored.
         */
        public ParamsBuilder addParams(Map<String, Object> param) {
            if (param != null) {
                for (Map.Entry<String, Object> entry : param.entrySet()) {
                    addParam(entry.getKey(), entry.getValue());
                }
            }

            return this;
        }

        /**
         * 获取参数
         */
        public HashMap<String, Object> getParams() {
            // Returns the builder's own map rather than a copy, so later addParam calls on this
            // builder also change the returned map.
            return params;
        }
    }
}
