/*
 * Immutable pair of a channel failure code and message, handed to CashierDispatcher.onPayFail. The
 * code is a string such as Alipay's resultStatus or a reason like "invalid_params".
 */
package com.meituan.android.cashier.bridge.paybase.moduleinterface;

/**
 * Why a third-party payment failed: the channel's own result code and message.
 */
public class PayFailInfo {
    public final String code;
    public final String message;

    public PayFailInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PayFailInfo{code=" + code + ", message=" + message + "}";
    }
}
