/*
 * Bridges the MSI API "mtBizPaymentRequest" to MTBizPayManager.pay. The request params are turned
 * into a map that is reported as "bizpay.bridge.start" and then passed to the pay call, with
 * "unknown" in place of an empty source, name or version. The cashier result comes back through a
 * callback into onPayResult, which answers the MsiContext with onSuccess or onErrorWithData and
 * reports "bizpay.bridge.finish". The same input map goes from the start report into each finish
 * report, so the two events carry matching request fields. The null-params and thrown-exception
 * paths answer with code -1 and report a failed finish themselves.
 */
package com.meituan.android.bizpaysdk.msibridge.msi;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.utils.BizPayReportUtils;
import com.meituan.android.bizpaysdk.utils.JsonUtils;
import com.meituan.android.bizpaysdk.utils.RecceErrorUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MTMSIRequestBizPaymentApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7757118516536312870L);
    }

    /**
     * 唤起收银台
     */
    @MsiApiMethod(name = "mtBizPaymentRequest", request = MTMSIRequestBizPaymentParams.class, response = JsonObject.class, scope = "mtpay")
    public void mtRequestBizPayment(MTMSIRequestBizPaymentParams params,
            MsiContext msiContext) {
        // When PatchProxy reports a registered replacement for this method, the call is handed to
        // it and none of the body below runs.
        if (PatchProxy.isSupport(new Object[]{params, msiContext}, this, changeQuickRedirect,
                16618526)) {
            PatchProxy.accessDispatch(new Object[]{params, msiContext}, this, changeQuickRedirect,
                    16618526);
            return;
        }
        // The params are turned into JSON and then into a map once, so the start report and all
        // later finish reports share the same request fields; this runs before the null check, so
        // the start event is sent even for null params.
        Map<String, Object> input = RecceErrorUtils.parseExtraData(JsonUtils.toJson(params));
        // 上报桥调用开始
        BizPayReportUtils.reportEvent(null, "bizpay.bridge.start",
                new BizPayReportUtils.ParamsBuilder()
                        .addParam("bridgeName", "msi")
                        .addParams(input).getParams());

        // Null params end the call with code -1; the MsiContext is only notified when it is
        // non-null, but the failed finish is reported either way.
        if (params == null) {
            //参数错误
            if (msiContext != null) {
                msiContext.onError(-1, "MTMSIRequestBizPaymentParams或MsiCustomContext为空");
            }
            BizPayReportUtils.reportEvent(null, "bizpay.bridge.finish",
                    new BizPayReportUtils.ParamsBuilder()
                            .addParam("bridgeName", "msi")
                            .addParam("status", "fail")
                            .addParam("errorCode", -1)
                            .addParam("errorMsg", "MTMSIRequestBizPaymentParams或MsiCustomContext为空")
                            .addParams(RecceErrorUtils.parseExtraData(input)).getParams());
            return;
        }

        try {
            // Empty or null pay_cashier_sdk_source, biz_name and biz_version are sent as
            // "unknown", extra_data is turned into a map first, and the remaining fields pass
            // through as given.
            MTBizPayManager.INSTANCE.pay(params.env,
                    params.trade_no,
                    params.pay_token,
                    TextUtils.isEmpty(params.pay_cashier_sdk_source) ? "unknown" : params.pay_cashier_sdk_source,
                    TextUtils.isEmpty(params.biz_name) ? "unknown" : params.biz_name,
                    TextUtils.isEmpty(params.biz_version) ? "unknown" : params.biz_version,
                    params.biz_token,
                    params.cashier_type,
                    params.login_type,
                    params.client_id,
                    params.nb_show_nav,
                    RecceErrorUtils.parseExtraData(params.extra_data),
                    cashierResult -> {
                        // Forwards the cashier result together with the start-report input, so
                        // onPayResult can both answer the caller and build a matching finish
                        // report.
                        onPayResult(msiContext, input, cashierResult);
                    });
        } catch (Throwable ex) {
            // Anything thrown while starting the payment is logged, answered with code -1 and the
            // exception's message, and reported as a failed finish.
            BizPayLogger.log("MTMSIRequestBizPayment, onInvoke ex:{0}", ex);
            msiContext.onError(-1, ex.getLocalizedMessage());
            BizPayReportUtils.reportEvent(null, "bizpay.bridge.finish",
                    new BizPayReportUtils.ParamsBuilder()
                            .addParam("bridgeName", "msi")
                            .addParam("status", "fail")
                            .addParam("errorCode", -1)
                            .addParam("errorMsg", ex.getMessage())
                            .addParams(RecceErrorUtils.parseExtraData(input)).getParams());
        }
    }

    /**
     * 处理收银台返回结果
     */
    public static void onPayResult(MsiContext msiContext, Map<String, Object> input,
            CashierResult cashierResult) {
        if (PatchProxy.isSupport(new Object[]{msiContext, input, cashierResult}, null,
                changeQuickRedirect, 6693913)) {
            PatchProxy.accessDispatch(new Object[]{msiContext, input, cashierResult}, null,
                    changeQuickRedirect, 6693913);
            return;
        }
        // Defaults kept if an exception is thrown before the failure branch assigns them, in which
        // case the message comes from the exception.
        int errorCode = -1;
        String errorMsg = null;
        try {
            // Only the success value takes the onSuccess path and returns; every other value, and
            // any exception, falls through to the onErrorWithData code after the try.
            if (cashierResult.cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS) {
                JsonObject jsonObject = new JsonObject();
                // The cashier's extraData becomes the base of the success payload if it parses as
                // a JSON object; a parse failure falls back to an empty object.
                if (!TextUtils.isEmpty(cashierResult.extraData)) {
                    try {
                        jsonObject =
                                JsonUtils.parseJsonAs(cashierResult.extraData, JsonObject.class);
                    } catch (Throwable ex) {
                        jsonObject = new JsonObject();
                    }
                }
                try {
                    // These four properties are written over the parsed extraData, so a key of the
                    // same name in extraData is replaced; errors while adding them are ignored so
                    // that success is still delivered.
                    jsonObject.addProperty("pay_token", cashierResult.payToken);
                    jsonObject.addProperty("trade_no", cashierResult.tradeNo);
                    jsonObject
                            .addProperty("pay_result", cashierResult.cashierResultValue.getResultName());
                    jsonObject.addProperty("cashier_type",cashierResult.cashierType);
                } catch (Throwable ex) {
                }
                msiContext.onSuccess(jsonObject);
                // 上报支付成功
                BizPayReportUtils.reportEvent(null, "bizpay.bridge.finish",
                        new BizPayReportUtils.ParamsBuilder()
                                .addParams(RecceErrorUtils.parseExtraData(input))
                                .addParam("bridgeName", "msi")
                                .addParam("status", "success")
                                .addParam("payResult",
                                        cashierResult.cashierResultValue.getResultName())
                                .addParam("errorCode",
                                        cashierResult.cashierResultValue.getResultCode())
                                .addParam("cashier_type",cashierResult.cashierType)
                                .getParams());
                return;
            } else {
                // Starts from the result's own errorCode, cast to int, and resultMsg; the branches
                // below may override one or both.
                errorCode = (int) cashierResult.errorCode;
                errorMsg = cashierResult.resultMsg;

                if (cashierResult.cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_CANCELED) {
                    // 用户取消支付
                    BizPayLogger.log("MTMSIRequestBizPayment, cancel pay:{0}", input);
                    // A canceled payment keeps resultMsg as its message but always reports code
                    // 300.
                    errorCode = 300;
                } else if (cashierResult.cashierErrorCode != 0 && !TextUtils.isEmpty(
                        cashierResult.cashierErrorMsg)) {
                    // 使用收银台返回的错误码和提示
                    errorMsg = cashierResult.cashierErrorMsg;
                    // The cashier's own code and message win only when the code is non-zero and
                    // the message is non-empty; otherwise errorCode and resultMsg stay.
                    errorCode = cashierResult.cashierErrorCode;
                    BizPayLogger.log("MTMSIRequestBizPayment, PayFailed:{0} 【{1}】", errorCode,
                            errorMsg);
                }
            }
        } catch (Throwable ex) {
            BizPayLogger.log("MTMSIRequestBizPayment, mtBizPayResult ex:{0}", ex);
            errorMsg = ex.getLocalizedMessage();
        }
        // 错误信息后拼接cashier_type
        String errorMsgTrim =
                (errorMsg != null ? errorMsg.trim() : "") + "?cashier_type=" + cashierResult.cashierType;
        // The trimmed message above gets the cashier type appended, e.g. " timeout " with
        // cashierType "FLOATING_CASHIER" becomes "timeout?cashier_type=FLOATING_CASHIER", and a
        // null message gives just "?cashier_type=FLOATING_CASHIER".
        Log.i("MTMSIRequestBizPayment", "returnFail errorMsg = " + errorMsg);
        // Sent as the error data only when extraData is empty; otherwise extraData parsed as a
        // JSON object is sent.
        JsonObject jsonObject = new JsonObject();
        // 收银台返回失败
        msiContext.onErrorWithData(errorCode,
                errorMsgTrim,
                !TextUtils.isEmpty(cashierResult.extraData) ? JsonUtils
                        .parseJsonAs(cashierResult.extraData, JsonObject.class) : jsonObject);
        // The failure report logs the untrimmed errorMsg without the cashier_type suffix, which
        // goes in its own field.
        BizPayReportUtils.reportEvent(null, "bizpay.bridge.finish",
                new BizPayReportUtils.ParamsBuilder()
                        .addParams(RecceErrorUtils.parseExtraData(input))
                        .addParam("bridgeName", "msi")
                        .addParam("status", "fail")
                        .addParam("payResult",
                                cashierResult.cashierResultValue.getResultName())
                        .addParam("errorCode", errorCode)
                        .addParam("errorMsg", errorMsg)
                        .addParam("cashier_type",cashierResult.cashierType)
                        .getParams());
    }
}
