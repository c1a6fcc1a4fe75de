/*
 * Describes one step of a payment flow for tracking and error reporting. A new instance holds the
 * "None" placeholder in most string fields, while the factory methods give a step an error code of
 * "0", a step name and a session id. initWithNotifyEvent copies the error, page version, pay type
 * and result from a BizPayEventNotify. It marks the step as a "bug" when HornConfigManager does
 * not treat the error code as normal. setSessionId also hands the step to PayLinkInfoUtils, and
 * isFailed and getExceptionInfo derive status and a label from the stored error code.
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.platform.horn.HornConfigManager;
import com.meituan.android.bizpaysdk.utils.PayLinkInfoUtils;

@Keep
public class MTBizPayStepInfo {
    /**
     * These are the CashierResultValue codes in string form, so they can be compared with the
     * string payResult.
     */
    public static final String PAY_SUCCESS = String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS);
    public static final String PAY_FAIL = String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_FAILED);
    public static final String PAY_CANCEL = String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_CANCELED);

    //默认字段值
    public static final String EXCEPTION_TYPE_DEFAULT = "None";
    //业务异常，比如支付失败、支付取消等
    public static final String EXCEPTION_TYPE_ERROR = "error";
    //bug异常,支付SDK内部问题
    public static final String EXCEPTION_TYPE_BUG = "bug";

    public String errorCode;
    public String errMessage;
    public String payType;
    public String payResult;
    public String exceptionType;
    public boolean isCoreResource;
    public String tradeNo;
    public String cashierPageVer;
    public String exceptionInfo;
    public String payToken;
    public String sessionId;
    public boolean offline;//区分专业收银台和离线支付
    public String stepName;


    /**
     * exceptionType starts as "error" rather than "None", and errorCode starts as "None". A step
     * built this way reports isFailed() as true until a code of "0" is set.
     */
    public MTBizPayStepInfo() {
        errorCode = EXCEPTION_TYPE_DEFAULT;
        stepName = EXCEPTION_TYPE_DEFAULT;
        tradeNo = EXCEPTION_TYPE_DEFAULT;
        payToken = EXCEPTION_TYPE_DEFAULT;
        sessionId = EXCEPTION_TYPE_DEFAULT;
        payType = EXCEPTION_TYPE_DEFAULT;
        payResult = EXCEPTION_TYPE_DEFAULT;
        exceptionType = EXCEPTION_TYPE_ERROR;
        cashierPageVer = EXCEPTION_TYPE_DEFAULT;
        exceptionInfo = EXCEPTION_TYPE_DEFAULT;
        errMessage = EXCEPTION_TYPE_DEFAULT;
    }

    public String getStepName() {
        return stepName;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Every call passes this step to PayLinkInfoUtils.addStep, not only the first, so changing the
     * session id repeats the registration.
     */
    public void setSessionId(@NonNull String sessionId) {
        this.sessionId = sessionId;
        PayLinkInfoUtils.getInstance().addStep(this);
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * The parameter-check step is created with an empty session id and goes through initStep, so
     * it is not passed to addStep.
     */
    public static MTBizPayStepInfo createCheckParamStep() {
        return MTBizPayStepInfo.initStep("step_pay_check_param", "");
    }

    /**
     * The session id is assigned directly rather than through setSessionId, so a step made here is
     * not registered with PayLinkInfoUtils. The error code "0" makes it count as not failed.
     */
    public static MTBizPayStepInfo initStep(@NonNull String stepName, @NonNull String sessionId) {
        BizPayLogger.log(" MTBizPayStepInfo#initStep:{0},{1}", stepName, sessionId);
        MTBizPayStepInfo stepInfo = new MTBizPayStepInfo();
        stepInfo.errorCode = String.valueOf(0);
        stepInfo.stepName = stepName;
        stepInfo.sessionId = sessionId;
        return stepInfo;
    }


    /**
     * The given code replaces initStep's "0". For example, create(0, ...) keeps the step
     * successful, while create(-1, ...) makes isFailed() return true.
     */
    public static MTBizPayStepInfo create(int errorCode, @NonNull String stepName, @NonNull String sessionId,
                                          @NonNull String payType, @NonNull String exceptionType, @NonNull String cashierPageVer) {
        MTBizPayStepInfo stepInfo = initStep(stepName, sessionId);
        stepInfo.errorCode = String.valueOf(errorCode);
        stepInfo.payType = payType;
        stepInfo.exceptionType = exceptionType;
        stepInfo.cashierPageVer = cashierPageVer;
        return stepInfo;
    }

    public void initWithNotifyEvent(BizPayEventNotify eventNotify) {
        // A null event is only logged, and the step keeps all its current values.
        if (eventNotify == null) {
            BizPayLogger.log("initWithNotifyEvent: invalid param");
            return;
        }

        if (eventNotify.getErrorType() != null) {
            setErrorCode(eventNotify.getErrorType().code);
            // The check uses the code just stored. If HornConfigManager does not list it as
            // normal, exceptionType becomes "bug"; otherwise it keeps its current value, which is
            // "error" by default.
            if (!HornConfigManager.getInstance().isNormalErrorCode(getRawErrorCode())) {//发现类似异常，认为出现了原生支付代码的bug
                setExceptionType(EXCEPTION_TYPE_BUG);
            }
            setErrMessage(eventNotify.getErrorType().message);
        }
        // The page version is always overwritten, even with null, while pay type and result change
        // only when the event's value is non-empty.
        setCashierPageVer(eventNotify.getCashierPageVersion());
        if (!TextUtils.isEmpty(eventNotify.getPayType())) {
            setPayType(eventNotify.getPayType());
        }

        if (!TextUtils.isEmpty(eventNotify.getPayResult())) {
            setPayResult(eventNotify.getPayResult());
        }

    }

    public void setErrorCode(@NonNull String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The int overload stores the decimal text, so setErrorCode(0) and setErrorCode("0") leave the
     * same state.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = String.valueOf(errorCode);
    }

    public boolean isCoreResource() {
        return isCoreResource;
    }

    public void setCoreResource(boolean coreResource) {
        isCoreResource = coreResource;
    }

    public String getCashierPageVer() {
        return cashierPageVer;
    }

    public void setCashierPageVer(String cashierPageVer) {
        this.cashierPageVer = cashierPageVer;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * 返回提示语：步骤名 + 错误码
     */
    public String getExceptionInfo() {
        // Built from the current fields rather than the exceptionInfo field. For example, stepName
        // "step_pay_check_param" with errorCode "0" gives "step_pay_check_param_0".
        return String.format("%s_%s", stepName, errorCode);
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(@NonNull String errMessage) {
        this.errMessage = errMessage;
    }

    public String getRawErrorCode() {
        return errorCode;
    }

    /**
     * 错误码不为 0 即视为失败
     */
    public boolean isFailed() {
        // This is a text comparison with "0". "0" gives false, while the constructor default
        // "None" and "-1" both give true.
        return !String.valueOf(0).equalsIgnoreCase(getRawErrorCode());
    }
}
