/*
 * Builds a WeChat PayReq from the cashier's params, checks that WeChat is installed, registers a
 * callback for WeChat's pay response and sends the request. The params come either as a JSON
 * object or as a query string. Every outcome goes to CashierDispatcher. Failure codes are -1 for
 * bad params, -2 when WeChat is missing and -3 when sendReq is refused; otherwise WeChat's own
 * errCode is used. Only an ERR_OK pay response reports success.
 */
package com.meituan.android.cashier.bridge.thirdpay.payers;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.cashier.bridge.CashierBridge;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.ActivityCallback;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.PayFailInfo;
import com.meituan.android.cashier.bridge.thirdpay.CashierDispatcher;
import com.meituan.android.cashier.bridge.thirdpay.WxApiHolder;
import com.talmetia.android.wrapper.weixin.WeixinCallbackRegistry;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat in-app pay: the cashier hands the signed order (appid, partnerid, prepayid, package,
 * noncestr, timestamp, sign) as a JSON object or a query string, and it is sent to WeChat as a
 * PayReq. Failures to start WeChat and WeChat's answer are reported through CashierDispatcher.
 */
public class WechatPayer implements ActivityCallback {
    public static final String PAY_TYPE = "wxpay";

    @Override
    public void launch(Activity activity, String version, String url) {
        PayReq req;
        // A JSONException comes from malformed JSON, and an IllegalArgumentException from empty
        // params or a missing prepayid; all of these give code -1.
        try {
            req = parse(url);
        } catch (JSONException | RuntimeException e) {
            fail(-1, "invalid_params", "invalid WeChat pay params: " + e.getMessage());
            return;
        }
        // A null API object is treated the same as WeChat not being installed.
        IWXAPI api = WxApiHolder.getWxApi(activity);
        if (api == null || !api.isWXAppInstalled()) {
            fail(-2, "not_installed", "WeChat is not installed");
            return;
        }
        // WeChat answers the payment through the app's WeChat entry (WXEntryActivity), which hands
        // it to the registered callbacks.
        WeixinCallbackRegistry.register(PAY_TYPE, (activityRef, resp) -> {
            // Responses of other command types are ignored by this callback.
            if (resp == null || resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return;
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                CashierDispatcher.getInstance().onPaySuccess(PAY_TYPE);
            } else {
                fail(resp.errCode, "wx_" + resp.errCode, resp.errStr);
            }
        });
        // sendReq returning false means WeChat never received the request, so no callback result
        // will follow from it.
        if (!api.sendReq(req)) {
            fail(-3, "send_failed", "WeChat did not accept the pay request");
        }
    }

    static PayReq parse(String params) throws JSONException {
        if (TextUtils.isEmpty(params)) {
            throw new IllegalArgumentException("empty params");
        }
        PayReq req = new PayReq();
        String trimmed = params.trim();
        if (trimmed.startsWith("{")) {
            JSONObject json = new JSONObject(trimmed);
            // In the JSON form a fallback applies only when the key is absent, so an explicit ""
            // is kept. The query form below treats empty the same as missing.
            req.appId = json.optString("appid", CashierBridge.getWechatKey());
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
        } else {
            Uri uri = Uri.parse(trimmed.contains("?") ? trimmed : "wxpay://pay?" + trimmed);
            String appId = uri.getQueryParameter("appid");
            req.appId = TextUtils.isEmpty(appId) ? CashierBridge.getWechatKey() : appId;
            req.partnerId = uri.getQueryParameter("partnerid");
            req.prepayId = uri.getQueryParameter("prepayid");
            String pkg = uri.getQueryParameter("package");
            req.packageValue = TextUtils.isEmpty(pkg) ? "Sign=WXPay" : pkg;
            req.nonceStr = uri.getQueryParameter("noncestr");
            req.timeStamp = uri.getQueryParameter("timestamp");
            req.sign = uri.getQueryParameter("sign");
        }
        // Any other field may be null or empty here; it is sent as is.
        if (TextUtils.isEmpty(req.prepayId)) {
            throw new IllegalArgumentException("prepayid missing");
        }
        return req;
    }

    private static void fail(int code, String reason, String message) {
        CashierDispatcher.getInstance().onPayFail(PAY_TYPE, code, new PayFailInfo(reason, message));
    }
}
