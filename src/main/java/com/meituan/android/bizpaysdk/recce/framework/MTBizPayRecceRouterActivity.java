/*
 * Acts as an invisible relay between an incoming link and the cashier screen that takes the
 * payment. handleIntent reads the redirect URL from the launching intent, or from saved state
 * after recreation. It forwards that URL to an in-package cashier URI and parses business_data
 * from it into tradeNo, payToken and sessionId, which initPayInfo turns into payInfo. When the
 * cashier returns, onActivityResult maps its JSON result or error text to a CashierResultValue and
 * report value, stores the result on payInfo, reports a finish event and always finishes.
 * onSaveInstanceState keeps only url, so recreation re-parses the other fields without launching
 * the cashier again.
 */
package com.meituan.android.bizpaysdk.recce.framework;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.model.PayFromSource;
import com.meituan.android.bizpaysdk.monitor.CashierMonitor;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.ui.base.BaseBizPayActivity;
import com.meituan.android.bizpaysdk.utils.BizPayInterceptorManager;
import com.meituan.android.bizpaysdk.utils.BizPayReportUtils;
import com.meituan.android.bizpaysdk.utils.GrayRuleUtils;
import com.meituan.android.bizpaysdk.utils.JsonUtils;
import com.meituan.android.bizpaysdk.utils.PayLinkInfoUtils;
import com.meituan.android.bizpaysdk.utils.RecceErrorUtils;
import com.meituan.android.bizpaysdk.utils.StatusBarHelper;
import com.meituan.android.bizpaysdk.utils.UrlUtils;

import java.util.Map;

public class MTBizPayRecceRouterActivity extends BaseBizPayActivity {

    public String tradeNo;
    public String businessData;
    public String url;
    public String payToken;
    public String sessionId;
    /**
     * Fixed by the constructor and passed to buildPayInfo as the payment source.
     */
    public PayFromSource fromSource;
    /**
     * Stays null until initPayInfo sees both a non-empty tradeNo and a non-empty payToken.
     */
    public MTBizPayInfo payInfo;

    public MTBizPayRecceRouterActivity() {
        fromSource = PayFromSource.MT_BIZ_PAY_FROM_SOURCE_RECCE;
    }

    /**
     * Parses businessData on every call and reads one string field, returning "" without parsing
     * when businessData is null or empty.
     */
    public final String getBusinessParam(String key) {
        if (TextUtils.isEmpty(businessData)) {
            return "";
        }

        return JsonUtils.getStringField(JsonUtils.parseJson(businessData), key);
    }

    /**
     * When either value is missing, nothing is built and any payInfo from an earlier intent is
     * kept.
     */
    public final void initPayInfo() {
        if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(payToken)) {
            payInfo = BizPayInterceptorManager.INSTANCE.buildPayInfo(tradeNo, payToken, fromSource.getSource(), sessionId);
        }
    }

    public final void handleIntent(Intent intent, Bundle savedInstanceState) {
        // After recreation the saved url is reused instead of being derived again from the intent
        // data.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        } else {
            url = UrlUtils.getRedirectUrl(intent.getDataString());
        }

        if (!TextUtils.isEmpty(url)) {
            // Only a fresh start or onNewIntent, which passes null, launches the cashier. After
            // recreation the earlier launch is still pending and reports through onActivityResult,
            // so launching again would start a second cashier.
            if (savedInstanceState == null) {
                Intent startBundleIntent = new Intent();
                // The redirect URL travels as the url query parameter of an internal cashier URI,
                // encoded by Uri.Builder.
                Uri uri = new Uri.Builder()
                        .scheme("meituanbizpayment")
                        .authority("cashier")
                        .path("launchrecce")
                        .appendQueryParameter("url", url)
                        .build();
                // Setting the package keeps this implicit intent inside the current app.
                startBundleIntent.setPackage(getPackageName());
                startBundleIntent.setData(uri);
                // onActivityResult never checks request code 1 and handles any returning result.
                startActivityForResult(startBundleIntent, 1);
                BizPayLogger.logInfo("{0} call startActivityForResult ", "MTBizPayRecceRouterActivity");
            }
            Log.i("Recce-Android", "MTBizPayRecceRouterActivity onCreate spend time = " + GrayRuleUtils.elapsedSince(MTBizPayManager.startTime));
            Log.i("Recce-Android", "getDataString = " + getIntent().getDataString());
            Log.i("Recce-Android", "url = " + url);
            // Parsing runs on every path that has a url, including recreation, because only url is
            // saved.
            businessData = UrlUtils.getQueryParam(url, "business_data");
            tradeNo = getBusinessParam("tradeno");
            payToken = getBusinessParam("pay_token");
            sessionId = getBusinessParam("session_id");
            initPayInfo();
            CashierMonitor.logEvent(tradeNo, sessionId);
        }

        // Also runs when url is empty, in which case tradeNo is null or left over from an earlier
        // intent.
        BizPayLogger.logInfo("{0} enter MTBizPayRecceRouterActivity tradeno = {1} ", "MTBizPayRecceRouterActivity", tradeNo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as when the cashier sets none, skips all reporting and only
        // finishes.
        if (data != null) {
            try {
                String extra = data.getStringExtra("resultData");
                String currentErrorCode = data.getStringExtra("errorCode");
                String currentErrorMsg = data.getStringExtra("errorMsg");
                Log.i("Recce-Android", " errorCode = " + currentErrorCode + " errorMsg =  " + currentErrorMsg + " isTTI = " + data.getBooleanExtra("isTTI", false) + " ttiTime = " + data.getIntExtra("ttiTime", -1));
                String payResult = "";
                String payMessage = "";
                // The error text and code start from the intent extras and are replaced only by
                // non-null fields in the result JSON.
                String jsonErrorMsg = currentErrorMsg;
                String jsonErrorCode = currentErrorCode;
                // These defaults of -999 and UNKNOWN remain when payResult matches no case below.
                long reportEventValue = -999;
                CashierResultValue cashierResultValue = CashierResultValue.CASHIER_RESULT_VALUE_UNKNOWN;
                // With no resultData but an errorMsg present, the text extracted from the error
                // message becomes the JSON to parse.
                if (TextUtils.isEmpty(extra) && !TextUtils.isEmpty(currentErrorMsg)) {
                    extra = RecceErrorUtils.extractWasmError(currentErrorMsg);
                }
                if (!TextUtils.isEmpty(extra)) {
                    JsonElement jsonElement = JsonUtils.parseJson(extra);
                    JsonObject jsonObject = null;
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        jsonObject = jsonElement.getAsJsonObject();
                    }

                    if (jsonObject != null) {
                        // remove() both reads and strips these keys, so payMessage holds only the
                        // other fields. For example, {"payResult":"fail","errorMsg":"x","k":1}
                        // gives payResult "fail", jsonErrorMsg "x" and payMessage {"k":1}.
                        JsonElement payResultElement = jsonObject.remove("payResult");
                        payResult = payResultElement == null || payResultElement.isJsonNull() ? "" : payResultElement.getAsString();
                        JsonElement jsonErrorCodeElement = jsonObject.remove("errorCode");
                        jsonErrorCode = jsonErrorCodeElement == null || jsonErrorCodeElement.isJsonNull() ? currentErrorCode : jsonErrorCodeElement.getAsString();
                        JsonElement jsonErrorMsgElement = jsonObject.remove("errorMsg");
                        jsonErrorMsg = jsonErrorMsgElement == null || jsonErrorMsgElement.isJsonNull() ? currentErrorMsg : jsonErrorMsgElement.getAsString();
                        payMessage = jsonObject.toString();
                    }
                    // taskId is "None" when the step has no value, which never equals "1".
                    String taskId = (String) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 108, "None");
                    // A cancel counts as success when pay link step 108 reports "1"
                    if (TextUtils.equals(payResult, "cancel") && TextUtils.equals(taskId, "1")) {
                        payResult = "success";
                    }
                    Log.i("Recce-Android", "payResult = " + "");

                    // An empty or unrecognized payResult takes the default branch and keeps
                    // UNKNOWN and -999.
                    switch (payResult) {
                        case "success":
                            cashierResultValue = CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS;
                            reportEventValue = 0;
                            break;
                        case "cancel":
                            cashierResultValue = CashierResultValue.CASHIER_RESULT_VALUE_CANCELED;
                            reportEventValue = 300;
                            // A cancel without an error message gets the text "cancel", so
                            // last_exception is never empty for cancels.
                            jsonErrorMsg = !TextUtils.isEmpty(jsonErrorMsg) ? jsonErrorMsg : "cancel";
                            CashierMonitor.handleRepeatPayCancel(this, "bizpay.repeat.canceled", new BizPayReportUtils.ParamsBuilder()
                                    .addParams(RecceErrorUtils.parseSdkParams(businessData)).getParams());
                            break;
                        case "fail":
                            cashierResultValue = CashierResultValue.CASHIER_RESULT_VALUE_FAILED;
                            reportEventValue = 400;
                            break;
                        default:
                            break;
                    }
                }
                // The same cashier type label is used in the finish report below.
                payInfo.setCashierResult(new CashierResult(tradeNo, sessionId, payToken, jsonErrorMsg, "FLOATING_CASHIER", cashierResultValue,
                        reportEventValue, payMessage));
                // After a fallback to the H5 cashier, its answer is the caller's one answer.
                if (!data.getBooleanExtra("downgraded", false)) {
                    BizPayManager.INSTANCE.updatePayInfo(payInfo);
                }
                // Built from the unmodified extra string, so the map still contains payResult,
                // errorCode and errorMsg even though they were removed from jsonObject.
                Map<String, Object> payresultMap = new Gson().fromJson(extra, Map.class);
                // The event value is 1 only for success; the status "fail" also covers cancel and
                // unknown results.
                BizPayReportUtils.reportEventWithValue(this, "bizpay.sdk.finish", new BizPayReportUtils.ParamsBuilder()
                        .addParam("status", (TextUtils.equals(payResult, "success")) ? "success" : "fail")
                        .addParam("cashier_type", "FLOATING_CASHIER")
                        .addParams(payresultMap).addParam("last_exception", jsonErrorMsg).addParams(RecceErrorUtils.parseSdkParams(businessData)).getParams(),
                        TextUtils.equals(payResult, "success") ? 1L : 0L);
                Log.i("Recce-Android", "onActivityResult payResult =  " + payResult + " jsonErrorMsg = " + jsonErrorMsg + " jsonErrorCode = " + jsonErrorCode);
            } catch (Exception e) {
                BizPayLogger.logError("MTBizPayRecceRouterActivity onActivityResult exception:{0}", e);
            } finally {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        BizPayLogger.logInfo("{0} enter MTBizPayRecceRouterActivity onCreate ", "MTBizPayRecceRouterActivity");
        super.onCreate(savedInstanceState);
        // The relay shows no UI of its own, so the action bar is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Zero enter animation, together with the transparent status bar below, keeps the hand-off
        // to the cashier from showing a visible screen.
        overridePendingTransition(0, 0);
        StatusBarHelper.setStatusBarColor2(this, Color.TRANSPARENT);
        handleIntent(getIntent(), savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exit transition is suppressed as well, matching onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        BizPayLogger.logInfo("{0} enter MTBizPayRecceRouterActivity onNewIntent ", "MTBizPayRecceRouterActivity");
        super.onNewIntent(intent);
        // Passing null takes the fresh-launch path, so each new link starts another cashier and
        // re-parses the payment fields.
        handleIntent(intent, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only url is saved, which handleIntent needs to rebuild tradeNo, payToken, sessionId and
        // payInfo.
        outState.putString("url", url);
    }
}
