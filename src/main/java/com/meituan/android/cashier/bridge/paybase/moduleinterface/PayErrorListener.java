package com.meituan.android.cashier.bridge.paybase.moduleinterface;

/**
 * 支付错误信息回调
 */
public interface PayErrorListener {

    /**
     * One of the payment methods failed.
     * @param payId payment method type
     * @param exception 失败信息
     */
    void onFail(final String payId, final int resultCode, final PayFailInfo exception);

    /**
     * 组件操作错误
     */
    void onError(String error);
}
