/*
 * Model of a cashier outcome: the identifiers, the result value, a numeric errorCode and the
 * caller's extraData, stamped with the time of construction. The full constructor also pulls the
 * H5 cashier's own error code and message from PayLinkInfoUtils for the same session and trade
 * number, trying step 106 first and 107 second. It then logs all the codes at warn level. The
 * ERROR_CODE constants give the errorCode values: 0 for success and 300 to 800 for the other
 * endings.
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.utils.PayLinkInfoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashierResult {

    /**
     * 错误码-返回键
     */
    public static final long ERROR_CODE_BACK_PRESS = 800L;
    /**
     * 错误码-关闭
     */
    public static final long ERROR_CODE_CLOSE = 700L;
    /**
     * 错误码-无效数据
     */
    public static final long ERROR_CODE_INVALID_DATA = 600L;
    /**
     * 错误码-请求异常
     */
    public static final long ERROR_CODE_REQUEST_ERROR = 500L;
    /**
     * 错误码-收银台失败
     */
    public static final long ERROR_CODE_FAILED = 400L;
    /**
     * 错误码-收银台中断
     */
    public static final long ERROR_CODE_CANCEL = 300L;
    /**
     * 错误码-收银台成功
     */
    public static final long ERROR_CODE_SUCCESS = 0L;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 收银台结果信息
     */
    public String resultMsg;

    /**
     * 第三方透传信息
     */
    public String extraData;

    /**
     * 收银台类型
     */
    public String cashierType;

    /**
     * 收银台结果信息
     */
    public CashierResultValue cashierResultValue = CashierResultValue.CASHIER_RESULT_VALUE_UNKNOWN;

    /**
     * 会话ID
     */
    public String sessionId;

    /**
     * 支付token
     */
    public String payToken;

    /**
     * 交易订单号
     */
    public String tradeNo;

    /**
     * 时间戳
     */
    public long timestamp;

    /**
     * 错误码
     */
    public long errorCode;

    /**
     * H5 收银台错误码
     * 获取方式：{@link PayLinkInfoUtils} 和 {@code #sessionId} 和 {@code #tradeNo} 在 step=106 或 step = 107 MTBizPayStepInfo
     */
    public int cashierErrorCode = 0;

    /**
     * H5 收银台错误信息
     * 获取方式：{@link PayLinkInfoUtils} 和 {@code #sessionId} 和 {@code #tradeNo} 在 step=106 或 step = 107 MTBizPayStepInfo
     */
    public String cashierErrorMsg = "";

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5956546380944205355L);
    }

    /**
     * 收银台返回结果
     *
     * @param tradeNo             交易单号
     * @param sessionId           sessionId
     * @param payToken            payToken
     * @param resultMsg           收银台错误信息
     * @param cashierType         收银台类型
     * @param cashierResultValue  结果
     * @param errorCode           收银台错误码
     */
    public CashierResult(String tradeNo, String sessionId, String payToken, String resultMsg, String cashierType,
                         CashierResultValue cashierResultValue, long errorCode) {
        // Delegates with an empty extraData, so all field setup and the H5 step lookup happen in
        // the 8-argument constructor before the patch check below runs.
        this(tradeNo, sessionId, payToken, resultMsg, cashierType, cashierResultValue, errorCode, "");
        if (PatchProxy.isSupport(new Object[]{tradeNo, sessionId, payToken, resultMsg, cashierType, cashierResultValue, new Long(errorCode)}, this, changeQuickRedirect, 7434460)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, sessionId, payToken, resultMsg, cashierType, cashierResultValue, new Long(errorCode)}, this, changeQuickRedirect, 7434460);
        }
    }

    public CashierResult(String tradeNo, String sessionId, String payToken, String resultMsg, String cashierType,
                         CashierResultValue cashierResultValue, long errorCode, String extraData) {
        if (PatchProxy.isSupport(new Object[]{tradeNo, sessionId, payToken, resultMsg, cashierType, cashierResultValue, new Long(errorCode), extraData}, this, changeQuickRedirect, 9471496)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, sessionId, payToken, resultMsg, cashierType, cashierResultValue, new Long(errorCode), extraData}, this, changeQuickRedirect, 9471496);
            return;
        }
        this.tradeNo = tradeNo;
        this.resultMsg = resultMsg;
        this.sessionId = sessionId;
        this.payToken = payToken;
        this.cashierType = cashierType;
        this.cashierResultValue = cashierResultValue;
        // The timestamp is taken when this object is built, not when the cashier finished.
        this.timestamp = System.currentTimeMillis();
        this.errorCode = errorCode;
        this.extraData = extraData;
        // Any failure in the lookup or the cast is swallowed, including a ClassCastException when
        // the stored value is not an MTBizPayStepInfo, and construction then continues with the
        // defaults.
        try {
            // Step 106 is preferred, and step 107 is consulted only when no 106 entry exists. If
            // neither exists, cashierErrorCode stays 0 and cashierErrorMsg stays the empty string.
            MTBizPayStepInfo h5PayStepInfo = (MTBizPayStepInfo) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 106, null);
            if (h5PayStepInfo == null) {
                h5PayStepInfo = (MTBizPayStepInfo) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 107, null);
            }

            if (h5PayStepInfo != null) {
                try {
                    // The raw code is a string. A numeric one such as "12" becomes 12, while null
                    // or non-numeric text makes Integer.valueOf throw and lands in the fallback.
                    this.cashierErrorCode = Integer.valueOf(h5PayStepInfo.getRawErrorCode());
                } catch (Throwable e) {
                    // The fallback narrows the long errorCode to int, so ERROR_CODE_FAILED gives
                    // 400; every defined constant fits in an int.
                    this.cashierErrorCode = (int) this.errorCode;
                }
                // Replaces the empty default with the step's message as returned, without a null
                // check.
                this.cashierErrorMsg = h5PayStepInfo.getErrMessage();
            }
        } catch (Throwable e) {

        }
        // Logged at warn level for every result, success included, with the H5 codes and the
        // SDK-level codes side by side.
        BizPayLogger.logWarn("CashierResult H5_errorCode={0}, H5_errorMsg={1}, errorCode={2}, message={3}", cashierErrorCode, cashierErrorMsg, errorCode, resultMsg);
    }

    public
    @NonNull
    String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2375205)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2375205);
        }
        // Serializes every public field to JSON, including timestamp and both H5 error fields.
        return new Gson().toJson(this);
    }

}
