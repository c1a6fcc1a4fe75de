/*
 * Bridge handler that reads pay_type, url and version from the page's call, finds the payer
 * registered for pay_type and launches it on the page's activity. Before the launch it installs a
 * failure listener and a success callback on the shared CashierDispatcher, which the payers report
 * to. An AtomicBoolean lets only the first report answer the page. A missing activity, an unknown
 * pay type or an empty url are answered at once with error -1, and no payer is started.
 */
package com.meituan.android.cashier.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.ActivityCallback;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.PayErrorListener;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.PayFailInfo;
import com.meituan.android.cashier.bridge.thirdpay.CashierDispatcher;
import com.meituan.android.cashier.bridge.thirdpay.PayerRegistry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * "pay.callThirdPay": the cashier page asks the app to pay through a third-party channel
 * (pay_type: wxpay, wxpay3, wxnppay, alipaysimple) with the channel's signed params (url). The
 * call is answered once, with the channel's result: success when the channel finished its part
 * (paid, or the web pay page opened), else the channel's error.
 */
public class CallThirdPayJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject args = jsBean().argsJson;
        // optString returns "" for a missing key, so an absent url fails the isEmpty check below
        // just like an empty one.
        String payType = args == null ? null : args.optString("pay_type");
        String url = args == null ? null : args.optString("url");
        String version = args == null ? null : args.optString("version");
        Activity activity = jsHost() == null ? null : jsHost().getActivity();
        if (activity == null) {
            jsCallbackError(-1, "activity is null");
            return;
        }
        ActivityCallback payer = PayerRegistry.findPayer(payType);
        if (payer == null || TextUtils.isEmpty(url)) {
            jsCallbackError(-1, "unsupported pay_type or empty url: " + payType);
            return;
        }
        // The page hears the channel's first result only.
        final AtomicBoolean answered = new AtomicBoolean();
        // The listener and the success callback are installed before launch because a payer may
        // report inside launch itself; WechatNpPayer reports success synchronously.
        CashierDispatcher.getInstance().setPayView(new PayErrorListener() {
            @Override
            public void onFail(String payId, int resultCode, PayFailInfo info) {
                // Whichever of onFail, onError or paySuccess flips the flag first answers the
                // page, and the later ones are dropped.
                if (answered.compareAndSet(false, true)) {
                    // The channel's numeric result code is passed through; a null info gives the
                    // message "pay failed".
                    jsCallbackError(resultCode, info == null ? "pay failed" : info.message);
                }
            }

            @Override
            public void onError(String error) {
                if (answered.compareAndSet(false, true)) {
                    jsCallbackError(-1, error);
                }
            }
        });
        // The page receives {"status":"success","pay_type":<pay_type>} once.
        CashierDispatcher.getInstance().paySuccess = () -> {
            if (!answered.compareAndSet(false, true)) {
                return;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("status", "success");
                result.put("pay_type", payType);
            } catch (JSONException ignored) {
            }
            jsCallback(result);
        };
        // Depending on the payer, the result arrives later on the main thread (Alipay, WeChat SDK)
        // or before launch returns (web pay).
        payer.launch(activity, version, url);
    }
}
