// Stand-in for the risk-verification SDK entry (YodaConfirm): the real one opens the verification
// pages served by the risk-verification server, which cannot be had here. Every confirm request is
// answered with a failure saying that verification is unavailable.
package com.meituan.android.yoda;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.yoda.retrofit.Error;

public class YodaConfirm {
    public static final int ERROR_UNAVAILABLE = -3;
    public static final String MESSAGE_UNAVAILABLE = "安全验证服务不可用";

    private final YodaResponseListener listener;

    private YodaConfirm(YodaResponseListener listener) {
        this.listener = listener;
    }

    public static YodaConfirm getInstance(Context context, YodaResponseListener listener) {
        return new YodaConfirm(listener);
    }

    /** Page settings are accepted; there is no verification page to apply them to. */
    public YodaConfirm registerBusinessUIConfig(YodaBusinessConfig config) {
        return this;
    }

    /** Reports, on the main thread, that the verification for this request code cannot run. */
    public void startConfirm(final String requestCode) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(requestCode, new Error(ERROR_UNAVAILABLE, MESSAGE_UNAVAILABLE)));
    }

    public static boolean isInterceptReady() {
        return false;
    }

    public static String getVersion() {
        return "";
    }

    public static void interceptConfirm(Context context, String requestCode, YodaResponseListener listener) {
        new YodaConfirm(listener).startConfirm(requestCode);
    }
}
