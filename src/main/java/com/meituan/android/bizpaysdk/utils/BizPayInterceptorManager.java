/*
 * Process-wide singleton of four concurrent maps, keyed by session id, config id, key or url. The
 * pay entry writes a session's params and delegate, lookups read them back by session id, and
 * notifyInterceptors drops the delegate once the result is out while the params stay. Null keys
 * are filtered before every map access because ConcurrentHashMap rejects null keys and values. A
 * null value passed to a setter means removal.
 */
package com.meituan.android.bizpaysdk.utils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayResultDelegate;
import com.meituan.android.bizpaysdk.interfaceimpl.interceptor.InterceptCallback;
import com.meituan.android.bizpaysdk.interfaceimpl.interceptor.UrlInterceptor;
import com.meituan.android.bizpaysdk.model.CashierRequestParams;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-session registry of the payment SDK: the caller's result delegate and business params of
 * each pay session, and the request interceptors of the cashier network stack.
 */
public final class BizPayInterceptorManager {
    public static final BizPayInterceptorManager INSTANCE = new BizPayInterceptorManager();

    /**
     * Concurrent maps let readers and writers on different threads work without extra locking.
     */
    private final Map<String, MTBizPayResultDelegate> delegates = new ConcurrentHashMap<>();
    private final Map<String, HashMap<String, Object>> sessionParams = new ConcurrentHashMap<>();
    private final Map<String, InterceptCallback> interceptCallbacks = new ConcurrentHashMap<>();
    private final Map<String, UrlInterceptor> urlInterceptors = new ConcurrentHashMap<>();

    private BizPayInterceptorManager() {
    }

    public void putDelegate(String sessionId, MTBizPayResultDelegate delegate) {
        if (sessionId == null) {
            return;
        }
        if (delegate == null) {
            delegates.remove(sessionId);
        } else {
            delegates.put(sessionId, delegate);
        }
    }

    public MTBizPayResultDelegate getDelegate(String sessionId) {
        return sessionId == null ? null : delegates.get(sessionId);
    }

    /**
     * Returns a snapshot copy, so changing it does not touch the registry.
     */
    public Map<String, MTBizPayResultDelegate> getDelegates() {
        return new HashMap<>(delegates);
    }

    /** A session's result goes out once: after dispatch its delegate is dropped. */
    public void notifyInterceptors(MTBizPayInfo payInfo) {
        if (payInfo != null && payInfo.getSessionId() != null) {
            // Only the delegate is removed; the session's params stay stored.
            delegates.remove(payInfo.getSessionId());
        }
    }

    public void putParams(String sessionId, Map<String, Object> params) {
        if (sessionId == null) {
            return;
        }
        if (params == null) {
            sessionParams.remove(sessionId);
        } else {
            // Stored as a copy, so later changes to the caller's map are not seen; the getters
            // below return this stored map itself, not a copy.
            sessionParams.put(sessionId, new HashMap<>(params));
        }
    }

    /**
     * getParams, getSessionParams and getInterceptParams perform the same lookup.
     */
    public HashMap<String, Object> getParams(String sessionId) {
        return sessionId == null ? null : sessionParams.get(sessionId);
    }

    public HashMap<String, Object> getSessionParams(String sessionId) {
        return sessionId == null ? null : sessionParams.get(sessionId);
    }

    public HashMap<String, Object> getInterceptParams(String sessionId) {
        return sessionId == null ? null : sessionParams.get(sessionId);
    }

    /** The cashier request params use the session id as their config id. */
    public HashMap<String, Object> getConfigParams(String configId) {
        return configId == null ? null : sessionParams.get(configId);
    }

    /** The business params of a pay info's cashier request, as kept per session. */
    public HashMap<String, Object> buildParams(MTBizPayInfo payInfo) {
        // A null pay info or one without request params gives an empty map; otherwise every key is
        // present, with null for a missing value, since HashMap allows nulls.
        HashMap<String, Object> params = new HashMap<>();
        CashierRequestParams request = payInfo == null ? null : payInfo.getCashierRequestParams();
        if (request == null) {
            return params;
        }
        params.put("trade_no", request.getTradeNo());
        params.put("pay_token", request.getPayToken());
        params.put("biz_token", request.getBizToken());
        params.put("login_type", request.getLoginType());
        params.put("client_id", request.getClientId());
        params.put("nb_show_nav", request.getNbShowNav());
        params.put("pay_cashier_sdk_source", request.getPaySdkSource());
        params.put("biz_name", request.bizName);
        params.put("biz_version", request.bizVersion);
        return params;
    }

    /**
     * createPayInfo and buildPayInfo build the same MTBizPayInfo without registering anything.
     */
    public MTBizPayInfo createPayInfo(String tradeNo, String payToken, String source, String sessionId) {
        return new MTBizPayInfo(tradeNo, payToken, source, sessionId);
    }

    public MTBizPayInfo buildPayInfo(String tradeNo, String payToken, String source, String sessionId) {
        return createPayInfo(tradeNo, payToken, source, sessionId);
    }

    public void setInterceptCallback(String key, InterceptCallback callback) {
        // A null key is ignored, and a null callback removes the entry.
        if (key == null) {
            return;
        }
        if (callback == null) {
            interceptCallbacks.remove(key);
        } else {
            interceptCallbacks.put(key, callback);
        }
    }

    public Map<String, InterceptCallback> getInterceptCallbacks() {
        // Returns a snapshot copy of the callbacks.
        return new HashMap<>(interceptCallbacks);
    }

    public UrlInterceptor getUrlInterceptor(String url) {
        // An exact lookup by the whole url; a null url gives null.
        return url == null ? null : urlInterceptors.get(url);
    }
}
