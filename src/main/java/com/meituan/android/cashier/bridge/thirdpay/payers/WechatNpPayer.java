/*
 * Opens the WeChat web pay url in WebViewActivity and reports success to CashierDispatcher as soon
 * as the page is started. An empty url or a missing activity is reported as a failure with code
 * -1.
 */
package com.meituan.android.cashier.bridge.thirdpay.payers;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.cashier.bridge.paybase.moduleinterface.ActivityCallback;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.PayFailInfo;
import com.meituan.android.cashier.bridge.thirdpay.CashierDispatcher;
import com.meituan.android.cashier.bridge.thirdpay.WebViewActivity;

/**
 * WeChat pay through its web page (not the in-app SDK): the pay url opens in WebViewActivity,
 * which hands WeChat's own links to WeChat.
 */
public class WechatNpPayer implements ActivityCallback {
    public static final String PAY_TYPE = "wxnppay";
    /**
     * Request code passed to WebViewActivity.start.
     */
    public static final int REQUEST_CODE = 1001;

    @Override
    public void launch(Activity activity, String version, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            CashierDispatcher.getInstance().onPayFail(PAY_TYPE, -1, new PayFailInfo("invalid_params", "no pay url"));
            return;
        }
        WebViewActivity.start(activity, url, REQUEST_CODE);
        // The channel's part is the pay page; the cashier page confirms the payment with its server.
        CashierDispatcher.getInstance().onPaySuccess(PAY_TYPE);
    }
}
