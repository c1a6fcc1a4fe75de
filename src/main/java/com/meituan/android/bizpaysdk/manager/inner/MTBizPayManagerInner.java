/*
 * Runs a payment flow inside the host app. pay and the Recce entry points turn order fields into
 * an in-app scheme intent that opens a cashier, and onPayResult sends the finished result back to
 * the side that started the payment. Native callers get their session's delegate callback plus a
 * local broadcast, Recce callers get only the delegate, and H5 pages get a JSON message published
 * through JsHandlerFactory. The sides that did not start the payment are sent a canceled result
 * instead. initSdk must run first, because getApplication and the app info used for extra data
 * both read the environment field it fills.
 */
package com.meituan.android.bizpaysdk.manager.inner;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.JsHandlerFactory;
import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResultDelegate;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.model.PayFromSource;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.platform.horn.HornConfigManager;
import com.meituan.android.bizpaysdk.platform.horn.RecceHornConfig;
import com.meituan.android.bizpaysdk.utils.BizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.BizPayInterceptorManager;
import com.meituan.android.bizpaysdk.utils.StorageManager;
import com.meituan.android.bizpaysdk.utils.UriParamUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Keeps no state of its own beyond the two fields below, so every instance shares the same
 * delegate registry through the singleton it points at.
 */
public class MTBizPayManagerInner {

    /**
     * Stays null until initSdk runs, and is then the BizPayManager singleton. getApplication
     * returns null before that, and buildJsonParams fails and returns null.
     */
    public BizPayManager environment;

    /**
     * Shared registry from which result delegates are looked up by session id and to which
     * interceptors are notified; it is set to the singleton in the constructor, so every instance
     * sees the same delegates.
     */
    public BizPayInterceptorManager resultRegistry;

    public MTBizPayManagerInner() {
        resultRegistry = BizPayInterceptorManager.INSTANCE;
    }

    /**
     * Entry point for a finished payment. Exceptions from dispatch or interceptors are logged here
     * and never reach the caller.
     */
    public final void onPayResult(@NonNull MTBizPayInfo mtBizPayInfo) {
        // 参数校验
        if (mtBizPayInfo == null) {
            BizPayLogger.logError("{0}, payResult, invalid params", "MTBizPayManagerInner");
            return;
        }
        try {
            BizPayLogger.logInfo("MTBizPayManagerInner#payResult, {0}, {1}, {2}", mtBizPayInfo.getTradeNo(),
                    mtBizPayInfo.getPayToken(), mtBizPayInfo.getSessionId());
            // 1. 分发支付结果
            dispatchPayResult(mtBizPayInfo);
            // 2. 触发拦截器
            resultRegistry.notifyInterceptors(mtBizPayInfo);
        } catch (Exception ex) {
            BizPayLogger.logError("MTBizPayManagerInner#payResult, ex:{0}", "MTBizPayManagerInner", ex);
        }
    }

    public final void dispatchPayResult(@NonNull MTBizPayInfo mtBizPayInfo) {
        try {
            if (mtBizPayInfo == null) {
                BizPayLogger.logError("{0}, dispatchPayResult,null", "MTBizPayManagerInner");
                return;
            }
            // Compares as constant.equals(source), so a null source does not throw and simply
            // falls through to the final branch that cancels both native and H5.
            if (PayFromSource.MT_BIZ_PAY_FROM_SOURCE_NATIVE.getValue().equals(mtBizPayInfo.getSource())) {
                // 来自客户端
                sendPayResultToNative2(mtBizPayInfo);

                // Sends the canceled result to H5 after the native side has its real result. The
                // result is published to the JS handler and not tied to one session.
                sendCancelToH5();
            } else if (PayFromSource.MT_BIZ_PAY_FROM_SOURCE_RECCE.getValue().equals(mtBizPayInfo.getSource())) {
                sendPayResultToRecce2(mtBizPayInfo);
                sendCancelToH5();
            } else if (PayFromSource.MT_BIZ_PAY_FROM_SOURCE_H5.getValue().equals(mtBizPayInfo.getSource())) {
                sendPayResultToH52(mtBizPayInfo);
                // Every registered native delegate, not just one session's, receives the canceled
                // result here.
                sendCancelToNative();
            } else {
                // 客户端再次兜底
                sendCancelToNative();
                sendCancelToH5();
            }
        } catch (Exception ex) {
            BizPayLogger.logError("{0} dispatchPayResult: ex,{1}", "MTBizPayManagerInner", ex);
        }
    }

    public final void handlePayInfo(MTBizPayInfo mtBizPayInfo) {
    }

    public final void onPayInfoUpdate(MTBizPayInfo payInfo) {

    }

    /**
     * All four strings must be non-empty, otherwise the call is logged and dropped; the
     * Horn-configured pay type then decides what happens, and only the common type leads to an
     * activity launch.
     */
    public final void pay(@NonNull String tradeNo, @NonNull String payToken, @NonNull String sessionId, @NonNull String payFromSource) {
        // 参数校验
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken) || TextUtils.isEmpty(payFromSource)) {
            BizPayLogger.logError("{0} _pay, invalid,{1},{2},{3}", "MTBizPayManagerInner", tradeNo, payToken, sessionId);
            return;
        }

        BizPayLogger.logInfo("{0} _pay, {1} {2}, {3}", "MTBizPayManagerInner", tradeNo, payToken, sessionId);

        switch (HornConfigManager.getInstance().getPayType()) {
            // h5
            case MT_BIZ_PAY_TYPE_H5:
                break;
            // 普通支付
            case MT_BIZ_PAY_TYPE_COMMON:
                startCommonPayActivity(tradeNo, payToken, sessionId, payFromSource);
                break;
            // 未知
            case MT_BIZ_PAY_TYPE_UNKNOWN:
                BizPayLogger.logInfo("unknown type");
                break;
            // 默认
            default:
                BizPayLogger.logInfo("default type","");
                break;
        }
    }

    @NonNull
    public final Application getApplication() {
        // Null until initSdk has set environment; callers such as the activity launchers check for
        // null and bail out.
        if (environment == null) {
            return null;
        }
        return environment.getApplication();
    }

    public final void sendPayResultToH52(@NonNull MTBizPayInfo mtBizPayInfo) {
        try {
            if (mtBizPayInfo == null) {
                BizPayLogger.logError("{0} sendResultToH5() mtBizPayInfo: null", "MTBizPayManagerInner");
                return;
            }
            BizPayLogger.logError("{0}, sendPayResultToH5,{1},{2}", "MTBizPayManagerInner", mtBizPayInfo.getTradeNo(),
                    mtBizPayInfo.getSessionId());
            // The result is serialized with Gson and stored as a string value, so the H5 side
            // receives JSON whose action field must itself be parsed again as JSON.
            CashierResult cashierResult = mtBizPayInfo.getCashierResult();
            // 构建消息体
            JSONObject body = new JSONObject();
            body.put("mt_biz_pay_result_action", new Gson().toJson(cashierResult));
            //将支付信息发送给 html5
            JsHandlerFactory.publish(body);

        } catch (Exception ex) {
            BizPayLogger.logError("{0} sendPayResultToH5() ex: {1}", "MTBizPayManagerInner", ex);
        }
    }

    public final void sendPayResultToNative2(@NonNull MTBizPayInfo mtBizPayInfo) {
        try {
            if (mtBizPayInfo == null) {
                BizPayLogger.logError("{0} sendPayResultToNative() null", "MTBizPayManagerInner");
                return;
            }
            BizPayLogger.logError("{0}, sendPayResultToNative,{1},{2}", "MTBizPayManagerInner", mtBizPayInfo.getTradeNo(),
                    mtBizPayInfo.getSessionId());

            // 1. 发送支付结果至对应会话的Delegate
            MTBizPayResultDelegate payResultDelegate = resultRegistry.getDelegate(mtBizPayInfo.getSessionId());
            if (payResultDelegate != null) {
                if (isMainThread()) {
                    payResultDelegate.mtBizPayResult(mtBizPayInfo.getCashierResult());
                } else {
                    // The empty-string item only serves as a trigger so the callback runs later on
                    // the main thread; the broadcast below is therefore sent before the delegate
                    // is called when this path is taken.
                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(s -> deliverResultToDelegate(payResultDelegate, mtBizPayInfo, s));
                }
            }

            // 2. 发送支付结果广播
            sendPayResultBroadcast(mtBizPayInfo);

        } catch (Exception ex) {
            BizPayLogger.logError("{0} sendPayResultToNative() exception: {1}", "MTBizPayManagerInner", ex);
        }
    }

    /**
     * Broadcasts the cashier result's toString under a fixed action through LocalBroadcastManager,
     * so only receivers in this process get it. A missing cashier result or any other failure is
     * logged and not rethrown.
     */
    public final void sendPayResultBroadcast(@NonNull MTBizPayInfo mtBizPayInfo) {
        if (mtBizPayInfo == null) {
            return;
        }
        BizPayLogger.logError("{0}, sendPayResultBroadCast,{1},{2}", "MTBizPayManagerInner", mtBizPayInfo.getTradeNo(),
                mtBizPayInfo.getSessionId());
        try {
            Intent payResultIntent = new Intent("mt_biz_pay_action_pay_result");
            payResultIntent.putExtra("mt_biz_pay_action_pay_result_data", mtBizPayInfo.getCashierResult().toString());
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(payResultIntent);

        } catch (Exception ex) {
            BizPayLogger.logError("{0}, send pay result exception,broadcast:{1}", "MTBizPayManagerInner", ex);
        }

    }

    /**
     * Must be called before pay or any result delivery: it stores the singleton in environment and
     * initializes storage, then Horn config with the debug flag, then Recce Horn config, all with
     * the same Application.
     */
    public final void initSdk() {
        // 全局变量
        BizPayManager payManager = BizPayManager.INSTANCE;
        environment = payManager;
        if (payManager != null) {
            StorageManager.getInstance().init(payManager.getApplication());
            //  horn配置初始化
            HornConfigManager.getInstance().init(payManager.getApplication(), payManager.isDebugMode());
            RecceHornConfig.init(payManager.getApplication());
        }
    }

    public final boolean isMainThread() {
        // True only when the current thread's Looper is the main Looper; a thread without a Looper
        // gets null from myLooper and so counts as off-main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Callback target for the main-thread hop; the string argument is the dummy trigger item and
     * is not used.
     */
    public static void deliverResultToDelegate(MTBizPayResultDelegate payResultDelegate, MTBizPayInfo mtBizPayInfo, String s) {
        payResultDelegate.mtBizPayResult(mtBizPayInfo.getCashierResult());
    }

    // 兜底发送 通用收银台 取消结果到 native
    public final void sendCancelToNative() {
        // Fixed canceled result with the TRADITION_CASHIER type, empty identifier fields and code
        // 700; sendCancelToH5 builds the same shape.
        CashierResult cashierResult = new CashierResult("", "", "", "",
                "TRADITION_CASHIER", CashierResultValue.CASHIER_RESULT_VALUE_CANCELED, 700L);
        try {
            // Delivery happens on the caller's thread without a main-thread hop; if one delegate
            // throws, the loop stops and the remaining delegates are skipped, with the exception
            // only logged.
            Map<String, MTBizPayResultDelegate> delegates = resultRegistry.getDelegates();
            if (delegates != null && delegates.size() > 0) {
                for (String key : delegates.keySet()) {
                    MTBizPayResultDelegate delegate = delegates.get(key);
                    if (delegate != null) {
                        delegate.mtBizPayResult(cashierResult);
                    }
                }
            }
        } catch (Exception ex) {
            BizPayLogger.logInfo("{0}, sendCancelToNative {1}", "MTBizPayManagerInner", ex);
        }
    }

    /**
     * Same delegate lookup and main-thread hop as the native path, but no local broadcast is sent
     * for Recce callers.
     */
    public final void sendPayResultToRecce2(@NonNull MTBizPayInfo mtBizPayInfo) {
        try {
            if (mtBizPayInfo == null) {
                BizPayLogger.logError("{0} sendPayResultToRecce() null", "MTBizPayManagerInner");
                return;
            }
            BizPayLogger.logError("{0}, sendPayResultToRecce,{1},{2}", "MTBizPayManagerInner", mtBizPayInfo.getTradeNo(),
                    mtBizPayInfo.getSessionId());

            // 发送支付结果至对应会话的Delegate
            MTBizPayResultDelegate payResultDelegate = resultRegistry.getDelegate(mtBizPayInfo.getSessionId());
            if (payResultDelegate != null) {
                if (isMainThread()) {
                    payResultDelegate.mtBizPayResult(mtBizPayInfo.getCashierResult());
                } else {
                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(s -> deliverResultToRecceDelegate(payResultDelegate, mtBizPayInfo, s));
                }
            }
        } catch (Exception ex) {
            BizPayLogger.logError("{0} sendPayResultToRecce() exception: {1}", "MTBizPayManagerInner", ex);
        }
    }

    /**
     * Separate static callback for the Recce hop; like the native one it ignores the trigger
     * string.
     */
    public static void deliverResultToRecceDelegate(MTBizPayResultDelegate payResultDelegate, MTBizPayInfo mtBizPayInfo, String s) {
        payResultDelegate.mtBizPayResult(mtBizPayInfo.getCashierResult());
    }

    // 兜底发送取消结果到 H5
    public final void sendCancelToH5() {
        CashierResult cashierResult = null;
        try {
            cashierResult = new CashierResult("", "", "", "",
                    "TRADITION_CASHIER", CashierResultValue.CASHIER_RESULT_VALUE_CANCELED, 700L);
            JSONObject resultPayload = new JSONObject();
            resultPayload.put("mt_biz_pay_result_action", new Gson().toJson(cashierResult));

            //将结果传递给H5
            JsHandlerFactory.publish(resultPayload);

        } catch (Exception ex) {
            BizPayLogger.logInfo("{0} sendPayResultToH5() ex: {1}", "MTBizPayManagerInner", ex);
        }
    }

    /**
     * Checks that the Application exists and that trade number, token and session are non-empty
     * before launching. payFromSource is not checked here; pay has already rejected an empty one.
     */
    public final void startCommonPayActivity(@NonNull String tradeNo, @NonNull String payToken,
                                        @NonNull String sessionId, @NonNull String payFromSource) {
        try {
            // 开启支付页面
            Application application = getApplication();
            if (application == null) {
                BizPayLogger.logError("{0}, application=null,{1},{2},{3}", "MTBizPayManagerInner",
                        tradeNo, payToken, sessionId);
                return;
            }
            BizPayLogger.logError("{0}, startPayActivity,{1},{2},{3}", "MTBizPayManagerInner",
                    tradeNo, payToken, sessionId);
            if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken) || TextUtils.isEmpty(sessionId)
                    || application == null) {
                BizPayLogger.logError("{0}, startPayActivity,invalid param", "MTBizPayManagerInner");
                return;
            }

            // scheme启动收银台
            startPayActivityUseScheme(tradeNo, payToken, sessionId, payFromSource, application);

        } catch (Exception ex) {
            BizPayLogger.logError("{0}, startCommonPayActivity, exception:{1}", "MTBizPayManagerInner", ex);
        }
    }

    public final void startPayActivityUseScheme(@NonNull String tradeNo, @NonNull String payToken,
                                           @NonNull String sessionId, @NonNull String payFromSource, @NonNull Application application) {
        if (application == null) {
            BizPayLogger.logError("{0}, application=null,{1},{2},{3}", "MTBizPayManagerInner",
                    tradeNo, payToken, sessionId);
            return;
        }
        BizPayLogger.logError("{0}, startPayActivity,{1},{2},{3}", "MTBizPayManagerInner",
                tradeNo, payToken, sessionId);
        if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken) || TextUtils.isEmpty(sessionId)
                || application == null) {
            BizPayLogger.logError("{0}, startPayActivityUseScheme,invalid param", "MTBizPayManagerInner");
            return;
        }
        Uri.Builder uriBuilder = Uri.parse("meituanbizpayment://cashier/launch").buildUpon();
        uriBuilder.appendQueryParameter("trade_no", tradeNo);
        uriBuilder.appendQueryParameter("pay_token", payToken);
        uriBuilder.appendQueryParameter("pay_session_id", sessionId);
        uriBuilder.appendQueryParameter("pay_from_source", payFromSource);
        String url = uriBuilder.build().toString();
        BizPayLogger.logInfo("{0}, pay scheme:{1}", "MTBizPayManagerInner", url);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws at startActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Restricting the intent to the host's own package keeps the scheme from resolving to
            // another app's activity.
            intent.setPackage(application.getPackageName());
            application.startActivity(intent);
        }
    }

    /**
     * 新版收银台scheme
     */
    public final void startReccePay(@NonNull HashMap<String, Object> reccePayParams) {
        startReccePayActivity(reccePayParams);
    }

    /**
     * Failures from getApplication are logged here, while failures inside the scheme builder are
     * handled by that method's own catch.
     */
    public final void startReccePayActivity(@NonNull HashMap<String, Object> reccePayParams) {
        try {
            // 开启支付页面
            Application application = getApplication();
            startReccePayActivityUseScheme(application, reccePayParams);

        } catch (Exception ex) {
            BizPayLogger.logError("{0}, startReccePayActivity, exception:{1}", "MTBizPayManagerInner", ex);
        }
    }

    /**
     * Turns the Recce parameter map into a router URI that opens a Recce bundle. Any Throwable,
     * including a ClassCastException when a listed key holds a non-String value, triggers a retry
     * through MTBizPayManager.pay with the same map. A null Application returns early without that
     * retry.
     */
    public final void startReccePayActivityUseScheme(Application application, @NonNull HashMap<String, Object> reccePayParams) {
        try {
            if (application == null) {
                BizPayLogger.logError("{0}, startReccePayActivityUseScheme application=null", "MTBizPayManagerInner");
                return;
            }

            String defaultBundleName = "wasai_pay_business_icashier_recce";
            String bundleName;

            // Only env and login_type have defaults, "prod" and "1"; every other missing key
            // becomes null, and JSONObject.put with a null value leaves that key out of business
            // data.
            String env = (String) BizPayCommonUtils.safeGet(reccePayParams, "env", "prod");
            String sessionId = (String) BizPayCommonUtils.safeGet(reccePayParams, "session_id", null);
            String tradeNo = (String) BizPayCommonUtils.safeGet(reccePayParams, "trade_no", null);
            String payToken = (String) BizPayCommonUtils.safeGet(reccePayParams, "pay_token", null);
            String fromContainerType = (String) BizPayCommonUtils.safeGet(reccePayParams, "from_container_type", null);
            String cashierType = (String) BizPayCommonUtils.safeGet(reccePayParams, "cashier_type", null);
            String bizToken = (String) BizPayCommonUtils.safeGet(reccePayParams, "biz_token", null);
            String bizName = (String) BizPayCommonUtils.safeGet(reccePayParams, "biz_name", null);
            String bizVersion = (String) BizPayCommonUtils.safeGet(reccePayParams, "biz_version", null);
            String loginType = (String) BizPayCommonUtils.safeGet(reccePayParams, "login_type", "1");
            String paySdkSource = (String) BizPayCommonUtils.safeGet(reccePayParams, "pay_cashier_sdk_source", null);

            // The session id and business version are written into extParams so they travel both
            // at the top level and inside extra_data.
            Map extParams = (Map) BizPayCommonUtils.safeGet(reccePayParams, "extParams", null);
            if (extParams == null) {
                extParams = new HashMap<String, Object>();
            }
            extParams.put("session_id", sessionId);
            extParams.put("biz_version", bizVersion);

            // 组装 business data
            String extra_data = buildJsonParams(extParams);
            JSONObject businessDataJsonObject = new JSONObject();
            businessDataJsonObject.put("env", env);
            businessDataJsonObject.put("session_id", sessionId);
            businessDataJsonObject.put("tradeno", tradeNo);
            businessDataJsonObject.put("pay_token", payToken);
            businessDataJsonObject.put("cashier_type", cashierType);
            businessDataJsonObject.put("biz_token", bizToken);
            businessDataJsonObject.put("biz_name", bizName);
            businessDataJsonObject.put("biz_version", bizVersion);
            businessDataJsonObject.put("login_type", loginType);
            businessDataJsonObject.put("pay_cashier_sdk_source", paySdkSource);
            businessDataJsonObject.put("extra_data", extra_data);

            String fullUrl = "recce://pay/" + defaultBundleName + "?";

            // horn 配置了该渠道的 bundle 时替换默认 bundle
            bundleName = RecceHornConfig.getFirstBundle(paySdkSource);
            if (!TextUtils.isEmpty(bundleName)) {
                fullUrl = "recce://pay/" + bundleName + "?";
                Log.i("Recce-Android", " url = " + fullUrl);
            }

            String recce_business_data = businessDataJsonObject.toString();

            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("meituanbizpayment")
                    .authority("cashier")
                    .path("router")
                    .appendQueryParameter("url", UriParamUtils.appendParam(fullUrl, "business_data", recce_business_data));

            if (application != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
                intent.setPackage(application.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
                BizPayLogger.logInfo("{0} startReccePayActivityUseScheme startActivity ", "MTBizPayManagerInner");
            }

        } catch (Throwable e) {
            // The fallback only fires when there are parameters to retry with; an empty or null
            // map just logs.
            if (reccePayParams != null && reccePayParams.size() > 0) {
                MTBizPayManager manager = MTBizPayManager.INSTANCE;
                manager.pay(reccePayParams, manager.getMtBizPayResultDelegate());
            }

            BizPayLogger.logError("{0}, startReccePayActivityUseScheme, exception:{1}", "MTBizPayManagerInner", e);
            e.printStackTrace();
        }
    }

    /**
     * Copies every map entry into a JSON object and returns its string form. app_id comes from the
     * WeChat key only when the caller did not supply one, and nb_app and app_name are always
     * overwritten with the host's NB app value. For example, {session_id: S} gains app_id, nb_app
     * and app_name.
     */
    public final String buildJsonParams(Map<String, Object> param) {
        if (param == null) {
            param = new HashMap<String, Object>();
        }

        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }

            if (param.isEmpty() || !param.containsKey("app_id")) {
                object.put("app_id", environment.getAppInfo().getWechatKey()); // 微信授权key
                Log.i("Recce-Android", "wechatkey = " + environment.getAppInfo().getWechatKey());
            }

            object.put("nb_app", environment.getAppInfo().getNBApp());
            object.put("app_name", environment.getAppInfo().getNBApp());
            return object.toString();
        } catch (Throwable e) {

        }
        // Reached only when building failed, for example because environment is still null before
        // initSdk; callers must accept a null result.
        return null;
    }

}
