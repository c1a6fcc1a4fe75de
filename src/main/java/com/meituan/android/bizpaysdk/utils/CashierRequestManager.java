/*
 * Sends a trade's cashier request as a form POST through one shared OkHttp client, parses the JSON
 * answer into a CashierInfo with Gson, and hands the result to the caller's delegate. Every
 * delegate call is posted to the main looper, because OkHttp runs its callbacks on its own
 * dispatcher threads. The target host is recomputed on each request: the configuration delegate's
 * debug pay host when it is non-empty, normalised to carry a scheme and no trailing slash,
 * otherwise DEFAULT_PAY_HOST. The singleton's client and main handler are shared by all requests.
 */
package com.meituan.android.bizpaysdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.delegate.CashierInfoDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;
import com.meituan.android.bizpaysdk.model.CashierInfo;
import com.meituan.android.bizpaysdk.model.CashierRequestParams;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.standin.CashierServerStandIn;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the cashier server for the cashier page of a trade: a form POST of the request params to
 * {host}/icashier/b/cashierinfo, answered with a CashierInfo. The delegate is called on the main
 * thread, with onError on network or parse failure.
 */
public final class CashierRequestManager {
    /**
     * The only instance; the constructor is private.
     */
    public static final CashierRequestManager INSTANCE = new CashierRequestManager();

    public static final String DEFAULT_PAY_HOST = "https://bizpay.example";
    public static final String CASHIER_INFO_PATH = "/icashier/b/cashierinfo";

    /** The HTTP client the requests go through; the placeholder pay host is served by the stand-in. */
    public volatile OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new CashierServerStandIn())
            .build();

    /**
     * One main-looper handler for all requests, so onCashierInfoLoaded and onError always run on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CashierRequestManager() {
    }

    /**
     * Returns at once, and the delegate later gets either onCashierInfoLoaded or onError. tradeNo
     * appears only in the log line below; the form holds the params' map plus the session id.
     */
    public void requestCashierInfo(String tradeNo, String payToken, String sessionId,
                                   CashierRequestParams params, final CashierInfoDelegate delegate) {
        FormBody.Builder form = new FormBody.Builder();
        Map<String, String> fields = params.toParamMap();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            // FormBody.Builder.add rejects nulls, so entries with a null key or value are dropped
            // rather than failing the whole request.
            if (entry.getKey() != null && entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        // pay_session_id is always present, as an empty string when sessionId is null. It is added
        // after the params, so a params entry with the same name would be sent as well.
        form.add("pay_session_id", sessionId == null ? "" : sessionId);
        Request request = new Request.Builder()
                .url(payHost() + CASHIER_INFO_PATH)
                .post(form.build())
                .build();
        BizPayLogger.logInfo("CashierRequestManager, request {0}, {1}, {2}", request.url(), tradeNo, sessionId);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(delegate, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a bad status.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body becomes an IOException carrying the code,
                    // e.g. "cashier server answered HTTP 500".
                    if (!response.isSuccessful() || body == null) {
                        deliverError(delegate, new IOException("cashier server answered HTTP " + response.code()));
                        return;
                    }
                    // body.string() reads the whole body. Malformed JSON throws and is caught
                    // below, and an empty body makes Gson return a null info, which is passed on
                    // as is.
                    final CashierInfo info = new Gson().fromJson(body.string(), CashierInfo.class);
                    mainHandler.post(() -> delegate.onCashierInfoLoaded(info));
                } catch (Exception e) {
                    deliverError(delegate, e);
                }
            }
        });
    }

    /**
     * Logs the failure, then posts onError to the main thread. Both the transport failure and the
     * bad-response paths come through here.
     */
    private void deliverError(final CashierInfoDelegate delegate, final Throwable error) {
        BizPayLogger.logError("CashierRequestManager, request failed: {0}", error);
        mainHandler.post(() -> delegate.onError(error));
    }

    /** The host's debug pay host when set, else the default cashier host. */
    private static String payHost() {
        // The configuration delegate may be unset, and then the default host is used.
        MTBizPayConfigDelegate config = BizPayManager.INSTANCE.getConfigDelegate();
        String host = config == null ? null : config.getDebugPayHost();
        if (TextUtils.isEmpty(host)) {
            return DEFAULT_PAY_HOST;
        }
        host = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        return host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
    }
}
