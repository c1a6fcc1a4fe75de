/*
 * Handles a failed Recce cashier load. sendErrorResult reports the failure, sets the activity
 * result and, for non-TTI errors, falls back to paying through MTBizPayManager via downgradePay
 * before closing the activity. downgradePay turns the JSON businessData into the pay parameter map
 * through parseSdkParams, which reads fixed fields and uses parseExtraData to turn extra_data into
 * a nested extParams map. extractWasmError is a separate helper that strips a wasm error prefix.
 */
package com.meituan.android.bizpaysdk.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.platform.horn.RecceHornConfig;
import com.meituan.android.bizpaysdk.recce.module.RecceLoadParams;

import java.util.HashMap;
import java.util.Map;

public class RecceErrorUtils {

    /**
     * Needs an activity and non-empty businessData, otherwise it does nothing. When parsing yields
     * null or an empty map the pay call is skipped, but the downgrade event is still reported and
     * the activity is still finished.
     */
    public static void downgradePay(RecceLoadParams loadParams) {
        if (loadParams == null || loadParams.activity == null) {
            return;
        }

        if (loadParams != null && !TextUtils.isEmpty(loadParams.businessData)) {

            // 解析sdkJsonObj
            HashMap<String, Object> sdkHashMap = (HashMap<String, Object>) RecceErrorUtils.parseSdkParams(loadParams.businessData);

            // The cast above holds because parseSdkParams returns an anonymous HashMap subclass;
            // null here means businessData was empty or failed to parse.
            if(sdkHashMap != null && sdkHashMap.size() > 0){
                MTBizPayManager.INSTANCE.pay(sdkHashMap, MTBizPayManager.INSTANCE.getMtBizPayResultDelegate());
            }

            // The event value is the time since this load started and timeToSDK is the time since
            // MTBizPayManager.startTime, both taken from GrayRuleUtils.elapsedSince; the load's
            // own report params are merged in after timeToSDK.
            BizPayReportUtils.reportEventWithValue(loadParams.activity, "bizpay.sdk.downgrade",
                    new BizPayReportUtils.ParamsBuilder()
                            .addParam("timeToSDK", GrayRuleUtils.elapsedSince(MTBizPayManager.startTime))
                            .addParams(loadParams.buildReportParams())
                            .getParams(),
                    GrayRuleUtils.elapsedSince(loadParams.startTime));

            loadParams.activity.finish();
        }
    }

    /**
     * Returns null for empty input or any parse failure. The six required keys are always present,
     * even with null values, while biz_token, login_type, client_id and nb_show_nav are added only
     * when non-empty.
     */
    public static Map<String, Object> parseSdkParams(String sdkParams) {
        if(TextUtils.isEmpty(sdkParams)) {
            return null;
        }

        try {
            JsonElement jsonElement = JsonUtils.parseJson(sdkParams);

            // 三方字段赋值
            final String sessionId = JsonUtils.getStringField(jsonElement, "session_id");
            // Read as tradeno but stored in the result under trade_no.
            final String tradeno = JsonUtils.getStringField(jsonElement, "tradeno");
            final String payToken = JsonUtils.getStringField(jsonElement, "pay_token");
            final String sdkSource = JsonUtils.getStringField(jsonElement, "pay_cashier_sdk_source");
            final String bizVersion = JsonUtils.getStringField(jsonElement, "biz_version");
            final String bizName = JsonUtils.getStringField(jsonElement, "biz_name");
            final String bizToken = JsonUtils.getStringField(jsonElement, "biz_token");
            final String loginType = JsonUtils.getStringField(jsonElement, "login_type");
            final String clientId = JsonUtils.getStringField(jsonElement, "client_id");
            final String nbShowNav = JsonUtils.getStringField(jsonElement, "nb_show_nav");
            String extraData = JsonUtils.getStringField(jsonElement, "extra_data");

            // 其余字段放到extParams
            Map<String, Object> extParams = parseExtraData(extraData);

            // Double-brace initialization: the instance block runs put on a new anonymous HashMap
            // subclass and captures the locals above, which therefore must stay effectively final.
            return new HashMap<String, Object>(){
                {
                    put("session_id", sessionId);
                    put("trade_no", tradeno);
                    put("pay_token", payToken);
                    put("pay_cashier_sdk_source", sdkSource);
                    put("biz_version", bizVersion);
                    put("biz_name", bizName);
                    if (!TextUtils.isEmpty(bizToken)) {
                        put("biz_token", bizToken);
                    }
                    if (!TextUtils.isEmpty(loginType)) {
                        put("login_type", loginType);
                    }
                    if (!TextUtils.isEmpty(clientId)) {
                        put("client_id", clientId);
                    }
                    if (!TextUtils.isEmpty(nbShowNav)) {
                        put("nb_show_nav", nbShowNav);
                    }
                    if (!TextUtils.isEmpty(sdkSource)) {
                        // bundle_name is resolved from horn config only when a source string is
                        // present.
                        put("bundle_name", RecceHornConfig.getFirstBundle(sdkSource));
                    }
                    // The parsed extra_data is nested whole under extParams, minus app_id and
                    // nb_app, so extra_data {"app_id":"a","k":"v"} yields extParams {k=v}; empty
                    // or unparsable extra_data adds no extParams key.
                    if (extParams != null && extParams.size() > 0) {
                        // 降级去掉appId和nbApp
                        extParams.remove("app_id");
                        extParams.remove("nb_app");
                        put("extParams", extParams);
                    }
                }
            };
        } catch (Throwable e) {

        }

        return null;
    }

    /**
     * Takes Object so that null and non-String inputs return null without a cast; empty strings
     * and JSON that fails to parse into a map also give null.
     */
    public static Map<String, Object> parseExtraData(Object extraData) {
        if(!(extraData instanceof String)) {
            return null;
        }

        String json = (String) extraData;
        if(TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return (Map<String, Object>)JsonUtils.parseJsonType(json, new TypeToken<Map<String, Object>>(){}.getType());
        } catch (Throwable e) {

        }

        return null;
    }

    /**
     * Removes every "ExecuteWasmError:" occurrence, so "ExecuteWasmError:timeout" gives "timeout".
     * A message that contains ExecuteWasmError without the colon comes back unchanged, and any
     * other input, null included, gives an empty string.
     */
    public static String extractWasmError(String wasmError) {
        if(!TextUtils.isEmpty(wasmError) && wasmError.contains("ExecuteWasmError")) {
            return wasmError.replace("ExecuteWasmError:", "");
        }

        return "";
    }

    /**
     * Order matters: report, then setResult, then downgrade, then finish, because a result set
     * after finish does not reach the caller. errorCode travels as a string, and isTTI true means
     * no downgrade is tried. An exception stops the remaining steps, but the log line below still
     * runs.
     */
    public static void sendErrorResult(RecceLoadParams loadParams, int errorCode, String errorMsg, boolean isTTI, int ttiTime, Throwable throwable) {
        try {
            Intent intent = new Intent();
            intent.putExtra("errorCode", String.valueOf(errorCode));
            intent.putExtra("errorMsg", errorMsg);
            intent.putExtra("isTTI", isTTI);
            intent.putExtra("ttiTime", ttiTime);
            // The H5 cashier takes the payment over below (downgradePay) and answers the caller itself.
            intent.putExtra("downgraded", !isTTI && loadParams != null && loadParams.activity != null
                    && !TextUtils.isEmpty(loadParams.businessData));

            if(loadParams != null && loadParams.activity != null) {
                // 上报
                HashMap<String, Object> hashMap = new HashMap<>();
                // Presetting name keeps it as bizpay.module.custom, since reportEventWithValue
                // fills name with the event name only when it is absent.
                hashMap.put("name", "bizpay.module.custom");
                hashMap.put("errorMsg", errorMsg);
                hashMap.put("throwableMsg", throwable == null ? "" : throwable.getMessage());
                hashMap.put("status", "fail");
                hashMap.put("errorCode", String.valueOf(errorCode));
                hashMap.putAll(loadParams.buildReportParams());
                BizPayReportUtils.reportEvent(loadParams.activity, "recce.bizpay.exception", hashMap);

                // 发送结果
                loadParams.activity.setResult(1, intent);
            }

            // 降级
            if(!isTTI && loadParams != null) {
                // downgradePay already finishes the activity when businessData is present; the
                // finish below also covers TTI errors and loads without businessData.
                downgradePay(loadParams);
            }

            // 关闭界面
            if(loadParams != null && loadParams.activity != null) {
                loadParams.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the steps above threw; a null throwable prints an empty message.
        Log.d("Recce-Android", " errorCode = " + errorCode + " errorMsg = " +
                errorMsg + "  throwable.getMessage = " + (throwable != null ? throwable.getMessage() : ""));
    }
}
