/*
 * Handles a JavaScript bridge call that asks for a payment. It reports a bizpay.bridge.start
 * event, reads the payment fields from the call's JSON arguments and hands them to
 * MTBizPayManager.pay along with a result lambda. The lambda turns the CashierResult into either a
 * success JSON for jsCallback or a failure JSON built by jsCallbackError. Each outcome path ends
 * in a bizpay.bridge.finish report marked success or fail, including a missing host activity and
 * an exception while starting pay. Report parameters are merged from the call's raw args through
 * RecceErrorUtils.parseExtraData.
 */
package com.meituan.android.bizpaysdk.knbbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.utils.BizPayReportUtils;
import com.meituan.android.bizpaysdk.utils.RecceErrorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MTKNBRequestBizPaymentJsHandler extends BaseJsHandler {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(41257108208343060L);
    }

    /**
     * Log tag for the failure message written in the result lambda.
     */
    public static final String TAG = "MTKNBRequestBizPayment";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set at the start of each exec from getContext; a null value makes exec fail early with code
     * -1.
     */
    public Context mContext;

    /**
     * The host's activity serves as the Context; null means there is no activity, and exec reports
     * an error.
     */
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11938937)) {
            return (Context) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11938937);
        }

        if (jsHost().getActivity() != null) {
            return jsHost().getActivity();
        }
        return null;
    }

    @Override
    public void exec() {
        // When PatchProxy supports a replacement for this method id, the call is forwarded and
        // exec's body is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6150318)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6150318);
            return;
        }
        // The start report carries the raw args merged through parseExtraData, the same fields
        // that are later added to each finish report.
        BizPayReportUtils.reportEvent(null, "bizpay.bridge.start",
                new BizPayReportUtils.ParamsBuilder()
                        .addParam("bridgeName", "knb")
                        .addParams(RecceErrorUtils.parseExtraData(jsBean().args))
                        .getParams()
        );
        mContext = getContext();
        // Execution stops here: after reporting the error, the payment call below is not made.
        if (mContext == null) {
            jsCallbackError(-1, "context is null");
            BizPayReportUtils.reportEvent(null, "bizpay.bridge.finish",
                    new BizPayReportUtils.ParamsBuilder()
                            .addParam("bridgeName", "knb")
                            .addParam("status", "fail")
                            .addParam("errorCode", -1)
                            .addParam("errorMsg", "context is null")
                            .addParams(RecceErrorUtils.parseExtraData(jsBean().args))
                            .getParams()
            );
            return;
        }
        try {
            // optString gives an empty string for a missing key, so absent fields reach pay as an
            // empty string, not null. extra_data is read as a string and parsed by parseExtraData
            // before it is passed on.
            String env = jsBean().argsJson.optString("env");
            String tradeNo = jsBean().argsJson.optString("trade_no");
            String payToken = jsBean().argsJson.optString("pay_token");
            String cashierType = jsBean().argsJson.optString("cashier_type");
            String bizToken = jsBean().argsJson.optString("biz_token");
            String bizName = jsBean().argsJson.optString("biz_name");
            String bizVersion = jsBean().argsJson.optString("biz_version");
            String clientId = jsBean().argsJson.optString("client_id");
            String showNav = jsBean().argsJson.optString("nb_show_nav");
            String autoLoginType = jsBean().argsJson.optString("login_type");
            String cashierSdkSource = jsBean().argsJson.optString("pay_cashier_sdk_source");
            String extraData = jsBean().argsJson.optString("extra_data");

            // An empty cashier SDK source, biz name or biz version is sent as "unknown"; the other
            // fields go through exactly as read. Example: args {"trade_no":"T1"} give tradeNo
            // "T1", bizName "unknown" and payToken "".
            MTBizPayManager.INSTANCE.pay(
                    env,
                    tradeNo,
                    payToken,
                    TextUtils.isEmpty(cashierSdkSource) ? "unknown" : cashierSdkSource,
                    TextUtils.isEmpty(bizName) ? "unknown" : bizName,
                    TextUtils.isEmpty(bizVersion) ? "unknown" : bizVersion,
                    bizToken,
                    cashierType,
                    autoLoginType,
                    clientId,
                    showNav,
                    RecceErrorUtils.parseExtraData(extraData),
                    (CashierResult mtBizPayResult) -> {
                        // Inside the lambda, this is the handler instance, so the patch check uses
                        // the handler's redirect together with the lambda's own method id.
                        if (PatchProxy.isSupport(new Object[]{mtBizPayResult}, this, changeQuickRedirect, 4671746)) {
                            PatchProxy.accessDispatch(new Object[]{mtBizPayResult}, this, changeQuickRedirect, 4671746);
                            return;
                        }

                        // Stays -1 when the result is null or when an exception is thrown before
                        // the result's own code is read.
                        int errorCode = -1;
                        String errorMsg;
                        if (mtBizPayResult != null) {
                            try {
                                // Success path: the result's extraData becomes the base object
                                // when it is present and parses. Invalid JSON is dropped for an
                                // empty object instead of failing the callback.
                                if (mtBizPayResult.cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS) {
                                    JSONObject json = new JSONObject();

                                    if (!TextUtils.isEmpty(mtBizPayResult.extraData)) {
                                        try {
                                            json = new JSONObject(mtBizPayResult.extraData);
                                        } catch (JSONException ex) {
                                            json = new JSONObject();
                                        }
                                    }
                                    // These four keys overwrite any keys of the same name from
                                    // extraData, so the result's own token, trade number, result
                                    // name and cashier type win.
                                    try {
                                        //put outParam
                                        json.put("pay_token", mtBizPayResult.payToken);
                                        json.put("trade_no", mtBizPayResult.tradeNo);
                                        json.put("pay_result", mtBizPayResult.cashierResultValue.getResultName());
                                        json.put("cashier_type", mtBizPayResult.cashierType);
                                    } catch (Throwable ignore) {
                                    }
                                    jsCallback(json);
                                    BizPayReportUtils.reportEvent(null, "bizpay.bridge.finish",
                                            new BizPayReportUtils.ParamsBuilder()
                                                    .addParams(RecceErrorUtils.parseExtraData(jsBean().args))
                                                    .addParam("bridgeName", "knb")
                                                    .addParam("status", "success")
                                                    .addParam("payResult", mtBizPayResult.cashierResultValue.getResultName())
                                                    .addParam("errorCode", mtBizPayResult.cashierResultValue.getResultCode())
                                                    .addParam("cashier_type", mtBizPayResult.cashierType)
                                                    .getParams()
                                    );
                                    // Returning here stops the failure callback below from also
                                    // firing for a successful payment.
                                    return;
                                }
                                // Each non-success result starts from its errorCode, narrowed to
                                // int, and its resultMsg; the branches below may replace them.
                                errorCode = (int) mtBizPayResult.errorCode;
                                errorMsg = mtBizPayResult.resultMsg;

                                // A cancel keeps resultMsg but forces code 300. Otherwise, a
                                // nonzero cashierErrorCode with a non-empty cashierErrorMsg
                                // replaces both values; a nonzero code with an empty message
                                // leaves them as they are.
                                if (mtBizPayResult.cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_CANCELED) {
                                    BizPayLogger.warn("MTKNBRequestBizPayment, cancel pay:{0}", jsBean().args);
                                    errorCode = 300;
                                } else if (mtBizPayResult.cashierErrorCode != 0 && !TextUtils.isEmpty(mtBizPayResult.cashierErrorMsg)) {
                                    errorMsg = mtBizPayResult.cashierErrorMsg;
                                    errorCode = mtBizPayResult.cashierErrorCode;
                                    BizPayLogger.warn("MTKNBRequestBizPayment, PayFailed:{0} \u3010{1}\u3011", errorCode, errorMsg);
                                }
                            } catch (Throwable ex) {
                                // A throw while reading the result keeps whatever errorCode was
                                // already set and uses the exception's message instead.
                                BizPayLogger.warn("MTKNBRequestBizPayment, mtBizPayResult ex:{0}", ex);
                                errorMsg = ex.getLocalizedMessage();
                            }
                        } else {
                            // A null result gives errorCode -1 and the message "unknown".
                            errorMsg = "unknown";
                        }
                        // Example: errorMsg " timeout " with cashierType "A" gives
                        // "timeout?cashier_type=A". A null result gives
                        // "unknown?cashier_type=null", because StringBuilder writes null as
                        // "null".
                        String callbackMsg = new StringBuilder()
                                .append(errorMsg != null ? errorMsg.trim() : "")
                                .append("?cashier_type=")
                                .append(mtBizPayResult != null ? mtBizPayResult.cashierType : null)
                                .toString();
                        Log.i(TAG, "returnFail errorMsg = " + errorMsg);
                        // The result's extraData, when present, is the base of the failure JSON,
                        // so the page sees the same extra fields on failure as on success.
                        jsCallbackError(errorCode, callbackMsg, mtBizPayResult != null ? mtBizPayResult.extraData : null);
                        // The report gets the untrimmed errorMsg, while the page received the
                        // trimmed one with the cashier_type suffix.
                        BizPayReportUtils.reportEvent(null, "bizpay.bridge.finish",
                                new BizPayReportUtils.ParamsBuilder()
                                        .addParams(RecceErrorUtils.parseExtraData(jsBean().args))
                                        .addParam("bridgeName", "knb")
                                        .addParam("status", "fail")
                                        .addParam("payResult", mtBizPayResult != null ? mtBizPayResult.cashierResultValue.getResultName() : null)
                                        .addParam("errorCode", errorCode)
                                        .addParam("errorMsg", errorMsg)
                                        .addParam("cashier_type", mtBizPayResult != null ? mtBizPayResult.cashierType : null)
                                        .getParams()
                        );
                    }
            );
        } catch (Throwable ex) {
            // Reached when reading the args or starting pay throws. The page gets -1 with the
            // localized message, while the report gets the plain message.
            BizPayLogger.warn("MTKNBRequestBizPayment, onInvoke ex:{0}", ex);
            jsCallbackError(-1, ex.getLocalizedMessage());
            BizPayReportUtils.reportEvent(null, "bizpay.bridge.finish",
                    new BizPayReportUtils.ParamsBuilder()
                            .addParam("bridgeName", "knb")
                            .addParam("status", "fail")
                            .addParam("errorCode", -1)
                            .addParam("errorMsg", ex.getMessage())
                            .addParams(RecceErrorUtils.parseExtraData(jsBean().args))
                            .getParams());
        }
    }

    /**
     * Builds the failure object on top of extraDataStr when it is non-empty, valid JSON, and on an
     * empty object otherwise. It then sets status "fail", errorCode and errMsg, overwriting any
     * keys of the same name. The key here is errMsg, unlike the errorMsg report parameter.
     */
    public void jsCallbackError(
            int errorCode,
            String errorMsg,
            String extraDataStr) {
        if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg, extraDataStr}, this,
                changeQuickRedirect, 9385856)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg, extraDataStr}, this,
                    changeQuickRedirect, 9385856);
            return;
        }

        JSONObject json = new JSONObject();

        if (!TextUtils.isEmpty(extraDataStr)) {
            try {
                json = new JSONObject(extraDataStr);
            } catch (JSONException ex) {
                json = new JSONObject();
            }
        }
        try {
            // With a null errorMsg, put removes errMsg instead of storing a null value.
            json.put("status", "fail");
            json.put("errorCode", errorCode);
            json.put("errMsg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(json);
    }
}
