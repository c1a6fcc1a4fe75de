/*
 * Plain data holder for an event raised inside the BizPay SDK. It carries the event key, the trade
 * and session identifiers, the pay type and the result, plus an optional nested ErrorType with
 * code, type, message and level. Fields are public and can be filled directly or by Gson; under
 * Gson, cashierPageVersion maps to the JSON name webstaticWebVersion. toString renders every field
 * for logging and falls back to the exception message if building the string fails.
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * BizPay SDK内部的事件
 */
@Keep
public class BizPayEventNotify {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 事件KEY
     */
    public String event;
    /**
     * 支付tradeNo
     */
    public String tradeNo;
    /**
     * 收银台版本号
     */
    @SerializedName("webstaticWebVersion")
    public String cashierPageVersion;

    /**
     * sessionID
     */
    public String sessionId;

    /**
     * 支付类型
     */
    public String payType;

    /**
     * 支付结果
     */
    public String payResult;

    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * 错误类型
     */
    public ErrorType errorType;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6310410864185349041L);
    }

    /**
     * Nested error detail. It defines no toString, so the parent's toString prints it in Object's
     * default class-and-hash form, or as null when unset.
     */
    @Keep
    public static class ErrorType {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 异常大类
         */
        public String code;
        /**
         * 异常小类
         */
        public String type;
        /**
         * 异常细节描述
         */
        public String message;
        /**
         * 日志等级
         */
        public String level;
    }

    public String toString() {
        // When a patch is registered for this method id, the patch's result is returned and the
        // string building below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13248417)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13248417);
        }
        try {
            return "BizPayEventNotify{" +
                    "event='" + event + '\'' +
                    ", tradeNo='" + tradeNo + '\'' +
                    ", cashierPageVersion='" + cashierPageVersion + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    ", payType='" + payType + '\'' +
                    ", payResult='" + payResult + '\'' +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", errorType=" + errorType +
                    '}';
        } catch (Throwable e) {
            // Any failure while concatenating yields the throwable's message instead of
            // propagating, and that message may itself be null.
            return e.getMessage();
        }
    }

    public String getCashierPageVersion() {
        return cashierPageVersion;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getEvent() {
        return event;
    }

    public String getPayResult() {
        return payResult;
    }

    public String getPayType() {
        return payType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * event, payType, payResult and cashierPageVersion have getters but no setters, so they are
     * assigned through the public fields.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
