/*
 * Pays an Alipay order string through the SDK's blocking payV2 on a new thread. The result is
 * posted back so that CashierDispatcher is always called on the main thread. Only resultStatus
 * "9000" counts as paid; any other status, or no result at all, becomes a failure that carries the
 * status as code and the memo as message.
 */
package com.meituan.android.cashier.bridge.thirdpay.payers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.ActivityCallback;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.PayFailInfo;
import com.meituan.android.cashier.bridge.thirdpay.CashierDispatcher;

import java.util.Map;

/**
 * Alipay app pay: the signed order string is paid through the Alipay SDK off the main thread. Its
 * result, "9000" (paid) or another status, is reported through CashierDispatcher; the cashier page
 * confirms a success with its server itself.
 */
public class AlipaySimplePayer implements ActivityCallback {
    public static final String PAY_TYPE = "alipaysimple";

    @Override
    public void launch(final Activity activity, String version, final String url) {
        // Bad input is reported synchronously as a failure with code -1, without starting a
        // thread.
        if (activity == null || TextUtils.isEmpty(url)) {
            CashierDispatcher.getInstance().onPayFail(PAY_TYPE, -1, new PayFailInfo("invalid_params", "no order info"));
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // payV2 blocks until the user leaves Alipay, so it must not run on the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(url, true);
            final String status = result == null ? null : result.get("resultStatus");
            final String memo = result == null ? null : result.get("memo");
            // Constant-first equals keeps a null status on the failure path.
            if ("9000".equals(status)) {
                main.post(() -> CashierDispatcher.getInstance().onPaySuccess(PAY_TYPE));
            } else {
                main.post(() -> CashierDispatcher.getInstance().onPayFail(PAY_TYPE, parseCode(status),
                        new PayFailInfo(status, memo)));
            }
        }, "alipay-simple-pay").start();
    }

    /**
     * Turns the status into the int result code. For example, "6001" gives 6001, while null or a
     * non-numeric status gives -1.
     */
    private static int parseCode(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
