/*
 * Wraps each NV request in an RxJava flatMap. The first answer is checked by verifyRequestCode,
 * and anything without a code is passed straight through. With a code, a new Observable starts the
 * verification when it is subscribed. Pass re-sends the request on the main thread after a delay
 * and pipes that answer to the same subscriber. Error and cancel emit the first answer and
 * complete.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Risk interceptor of the NV requests: an answer with status 452 asks for a risk verification
 * (its body names the verification's requestCode under customData). The verification page is
 * opened; once it passes, the request is sent again 1000 ms later and that answer is returned;
 * when it is cancelled or fails, the first answer is returned.
 */
public class RiskInterceptor implements RxInterceptor {
    public final Context context;
    /**
     * Runs the delayed re-send on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public RiskInterceptor(Context context) {
        // Only the application context is kept, so no Activity is held by the interceptor. A null
        // context turns verification off.
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public Observable<Response> intercept(final Chain chain) {
        final Request request = chain.request();
        return chain.proceed(request).flatMap(new Func1<Response, Observable<Response>>() {
            @Override
            public Observable<Response> call(final Response response) {
                final String requestCode = verifyRequestCode(response);
                // Without a request code or a context, the first answer is returned unchanged and
                // no verification is started.
                if (requestCode == null || context == null) {
                    return Observable.just(response);
                }
                return Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(final Subscriber<? super Response> subscriber) {
                        // The verification starts once per subscription to this Observable, not
                        // when the answer arrives.
                        YodaConfirm.interceptConfirm(context, requestCode, new YodaResponseListener() {
                            @Override
                            public void onYodaResponse(String code, String data) {
                                // Pass does not look at code or data; any successful verification
                                // leads to the same re-send.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The re-sent answer goes straight to the subscriber
                                        // without passing through this flatMap again. A second 452
                                        // is therefore returned as is, and no second verification
                                        // starts.
                                        chain.proceed(request).subscribe(subscriber);
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onError(String code, Error error) {
                                // The caller gets the original 452 answer, so it sees the request
                                // as refused.
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onCancel(String code) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
            }
        });
    }

    /** The requestCode of a 452 answer ({"code":..,"customData":{"requestCode":..}}), null for any other answer. */
    public static String verifyRequestCode(Response response) {
        // Anything but status 452 with a body returns null at once, so only these answers are
        // parsed.
        if (response == null || response.statusCode() != 452 || response.result() == null) {
            return null;
        }
        try {
            JSONObject body = new JSONObject(new String(response.result(), StandardCharsets.UTF_8));
            JSONObject customData = body.optJSONObject("customData");
            // optString with a null fallback returns null when the key is missing. A body of
            // {"customData":{"requestCode":"abc"}} yields "abc", and an empty string is treated as
            // absent. Invalid JSON falls into the catch and also gives null.
            String requestCode = customData == null ? null : customData.optString("requestCode", null);
            return requestCode == null || requestCode.isEmpty() ? null : requestCode;
        } catch (Exception e) {
            return null;
        }
    }
}
