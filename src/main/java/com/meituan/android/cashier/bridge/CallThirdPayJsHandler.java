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

/**
 * "pay.callThirdPay": the cashier page asks the app to pay through a third-party channel
 * (pay_type: wxpay, wxpay3, wxnppay, alipaysimple) with the channel's signed params (url). The
 * call is answered once the channel was started; a channel failure is answered as an error.
 */
public class CallThirdPayJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject args = jsBean().argsJson;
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
        final boolean[] failed = {false};
        CashierDispatcher.getInstance().setPayView(new PayErrorListener() {
            @Override
            public void onFail(String payId, int resultCode, PayFailInfo info) {
                failed[0] = true;
                jsCallbackError(resultCode, info == null ? "pay failed" : info.message);
            }

            @Override
            public void onError(String error) {
                failed[0] = true;
                jsCallbackError(-1, error);
            }
        });
        payer.launch(activity, version, url);
        // A channel that failed to start has already answered with its error.
        if (failed[0]) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", "success");
            result.put("pay_type", payType);
        } catch (JSONException ignored) {
        }
        jsCallback(result);
    }
}
