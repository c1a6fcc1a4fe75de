/*
 * Turns a caller's payment request into a registered pay session and launches a cashier for it.
 * Both pay methods validate the trade number and pay token, get a session id, and store the params
 * and delegate under that id in BizPayInterceptorManager. They then call into BizPayManager's
 * inner manager, while invalid requests are answered at once through rejectInvalid. The
 * argument-list pay builds its own param map and chooses between the Recce and common cashiers;
 * the map-based pay always uses the common cashier. The config getters read what liteInit stored
 * through BizPayManager.
 */
package com.meituan.android.bizpaysdk.manager.export;

import android.text.TextUtils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayLiteConfigDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResultDelegate;
import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.model.PayFromSource;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.platform.horn.RecceHornConfig;
import com.meituan.android.bizpaysdk.utils.BizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.BizPayInterceptorManager;
import com.meituan.android.bizpaysdk.utils.GrayRuleUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Public entry of the payment SDK: init from the host's config, and pay, which opens the Recce
 * cashier when its gray rule admits the business, else the common (H5) cashier, and answers the
 * caller's delegate with the cashier's result.
 */
public final class MTBizPayManager {
    /**
     * Eager singleton; the constructor is private, so this is the only instance.
     */
    public static final MTBizPayManager INSTANCE = new MTBizPayManager();

    public static final String SDK_VERSION = "2.3.2.49";

    /** When the latest payment was requested; pages report times relative to it. */
    public static volatile long startTime;

    /**
     * Every register call overwrites this field, so it holds only the newest request's delegate;
     * per-session delegates live in BizPayInterceptorManager.
     */
    private volatile MTBizPayResultDelegate mtBizPayResultDelegate;

    private MTBizPayManager() {
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Sets only the SDK flag; BizPayManager.isDebug is also true when the host config says debug.
     */
    public void enableDebugMode(boolean debug) {
        BizPayManager.INSTANCE.setDebugMode(debug);
    }

    /**
     * BizPayManager.init logs and ignores a null config or one without an Application.
     */
    public void liteInit(MTBizPayLiteConfigDelegate liteConfigDelegate) {
        BizPayManager.INSTANCE.init(liteConfigDelegate);
    }

    public MTBizPayConfigDelegate getMtBizPayConfigDelegate() {
        return BizPayManager.INSTANCE.getConfigDelegate();
    }

    /** The delegate of the latest payment request. */
    public MTBizPayResultDelegate getMtBizPayResultDelegate() {
        return mtBizPayResultDelegate;
    }

    public void pay(String env, String tradeNo, String payToken, String sdkSource, String bizName, String bizVersion,
                    String bizToken, String cashierType, String loginType, String clientId, String showNav,
                    Map<String, Object> extParams, MTBizPayResultDelegate delegate) {
        // The start time is set before validation, so even a rejected request moves it.
        startTime = System.currentTimeMillis();
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty env becomes "prod". The required keys are stored even when null, while
        // the optional keys below are stored only when non-empty.
        params.put("env", TextUtils.isEmpty(env) ? "prod" : env);
        params.put("trade_no", tradeNo);
        params.put("pay_token", payToken);
        params.put("pay_cashier_sdk_source", sdkSource);
        params.put("biz_name", bizName);
        params.put("biz_version", bizVersion);
        putIfNotEmpty(params, "biz_token", bizToken);
        putIfNotEmpty(params, "cashier_type", cashierType);
        putIfNotEmpty(params, "login_type", loginType);
        putIfNotEmpty(params, "client_id", clientId);
        putIfNotEmpty(params, "nb_show_nav", showNav);
        if (extParams != null && !extParams.isEmpty()) {
            // A shallow copy under one nested key, so later changes to the caller's map do not
            // reach the session params.
            params.put("extParams", new HashMap<>(extParams));
        }
        // Checked only after the map is built; on failure nothing is registered and no cashier
        // starts.
        if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken)) {
            rejectInvalid(tradeNo, payToken, delegate);
            return;
        }
        String sessionId = newSessionId(tradeNo);
        params.put("session_id", sessionId);
        // Params and delegate are stored under the session id before either cashier is launched;
        // the Recce path also receives the same map directly.
        register(sessionId, params, delegate);

        // The gray rule reads the config for this sdkSource and tests bizVersion against it. The
        // Recce cashier gets the whole param map, while the common cashier gets only the trade
        // number, pay token, session id and the source value "native".
        if (GrayRuleUtils.isEnabledForBizVersion(RecceHornConfig.getConfigJson(sdkSource), bizVersion)) {
            BizPayLogger.logInfo("{0}, pay with recce cashier, {1}", "MTBizPayManager", sessionId);
            BizPayManager.INSTANCE.getInner().startReccePay(params);
        } else {
            BizPayLogger.logInfo("{0}, pay with common cashier, {1}", "MTBizPayManager", sessionId);
            BizPayManager.INSTANCE.getInner().pay(tradeNo, payToken, sessionId,
                    PayFromSource.MT_BIZ_PAY_FROM_SOURCE_NATIVE.getValue());
        }
    }

    /**
     * Pays through the common (H5) cashier with params named as in the Recce business data
     * (session_id, trade_no, pay_token, ...); this is also the fallback when a Recce cashier fails.
     */
    public void pay(HashMap<String, Object> params, MTBizPayResultDelegate delegate) {
        // A null map is answered as invalid, with a null trade number and pay token.
        if (params == null) {
            rejectInvalid(null, null, delegate);
            return;
        }
        // Only an unset start time (0) is replaced, so a call that follows the argument-list pay
        // keeps that earlier start.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // Values under these keys must be Strings or absent; a missing key gives null, which is
        // rejected below.
        String tradeNo = (String) BizPayCommonUtils.safeGet(params, "trade_no", null);
        String payToken = (String) BizPayCommonUtils.safeGet(params, "pay_token", null);
        if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken)) {
            rejectInvalid(tradeNo, payToken, delegate);
            return;
        }
        // An existing session_id is reused so the payment continues the same session; otherwise a
        // new id is made from the trade number.
        String sessionId = (String) BizPayCommonUtils.safeGet(params, "session_id", null);
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = newSessionId(tradeNo);
        }
        // Copied so that adding session_id leaves the caller's map unchanged.
        HashMap<String, Object> sessionParams = new HashMap<>(params);
        sessionParams.put("session_id", sessionId);
        register(sessionId, sessionParams, delegate);
        BizPayManager.INSTANCE.getInner().pay(tradeNo, payToken, sessionId,
                PayFromSource.MT_BIZ_PAY_FROM_SOURCE_NATIVE.getValue());
    }

    private void register(String sessionId, HashMap<String, Object> params, MTBizPayResultDelegate delegate) {
        // Replaces the latest delegate even when the new one is null; a null delegate also removes
        // any delegate stored for this session.
        mtBizPayResultDelegate = delegate;
        BizPayInterceptorManager.INSTANCE.putParams(sessionId, params);
        BizPayInterceptorManager.INSTANCE.putDelegate(sessionId, delegate);
    }

    private static String newSessionId(String tradeNo) {
        // If createCashierSessionId throws, the id is the trade number followed by the current
        // millis, so "T1" at 12345 gives "T112345".
        try {
            return MTBizPayInfo.createCashierSessionId(tradeNo, System.currentTimeMillis());
        } catch (RuntimeException e) {
            return tradeNo + System.currentTimeMillis();
        }
    }

    /** A request without trade number or pay token is answered at once as failed (invalid data). */
    private static void rejectInvalid(String tradeNo, String payToken, MTBizPayResultDelegate delegate) {
        // Logs first, then answers the delegate synchronously on the caller's thread; with a null
        // delegate the rejection is only logged.
        BizPayLogger.logError("{0}, pay, invalid params,{1},{2}", "MTBizPayManager", tradeNo, payToken);
        if (delegate != null) {
            delegate.mtBizPayResult(new CashierResult(tradeNo, "", payToken, "invalid params", "TRADITION_CASHIER",
                    CashierResultValue.CASHIER_RESULT_VALUE_FAILED, CashierResult.ERROR_CODE_INVALID_DATA));
        }
    }

    private static void putIfNotEmpty(Map<String, Object> map, String key, String value) {
        // Null and empty values leave the key absent instead of mapping it to an empty string.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
