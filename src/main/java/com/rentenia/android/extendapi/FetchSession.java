/*
 * Answers two session-info API calls by reading a value, wrapping it in a response object and
 * handing it to the caller's callback. getLXSessionId reads the statistics session id through
 * readSessionId, and getPushToken reads "pushToken" from the "push" service. Both deliver results
 * through callSuccess and callFail, which only log and drop the result when the callback is null.
 * Any throwable escaping either read becomes failure code 1001.
 */
package com.rentenia.android.extendapi;

import android.text.TextUtils;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.msi.api.extension.kl.sessioninfo.GetLXSessionIdParam;
import com.meituan.msi.api.extension.kl.sessioninfo.GetLXSessionIdResponse;
import com.meituan.msi.api.extension.kl.sessioninfo.GetPushTokenParam;
import com.meituan.msi.api.extension.kl.sessioninfo.GetPushTokenResponse;
import com.meituan.msi.api.extension.kl.sessioninfo.ISessioninfo;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.ApiContext;

public class FetchSession extends ISessioninfo {

    @Override
    public void getLXSessionId(ApiContext apiContext, GetLXSessionIdParam param, ApiCallback2<GetLXSessionIdResponse> callback) {
        try {
            String lXSessionId = readSessionId();
            GetLXSessionIdResponse response = new GetLXSessionIdResponse();
            response.lxSessionId = lXSessionId;
            // A null or empty session id is still delivered as success, because readSessionId only
            // logs that case and returns the value unchanged.
            callSuccess(callback, response);
        } catch (Throwable e) {
            KLLogger.getInstance().logThrowable(e, "FetchSession#getLXSessionId ex", "{0}", e.getMessage());
            callFail(callback, 1001, "未知错误");
        }
    }

    @Override
    public void getPushToken(ApiContext apiContext, GetPushTokenParam param, ApiCallback2<GetPushTokenResponse> callback) {
        try {
            String pushToken = TalmeTiaProxy.INSTANCE.getService("push").get("pushToken", "");
            // A null or empty token fails with 1002 and returns before any response object is
            // built.
            if (TextUtils.isEmpty(pushToken)) {
                KLLogger.getInstance().logThrowable(null, "FetchSession#getPushToken pushToken is null", "{0}", pushToken);
                callFail(callback, 1002, "pushToken为空");
                return;
            }
            GetPushTokenResponse response = new GetPushTokenResponse();
            response.pushToken = pushToken;
            callSuccess(callback, response);
        } catch (Throwable e) {
            KLLogger.getInstance().logThrowable(e, "FetchSession#getPushToken ex", "{0}", e.getMessage());
            callFail(callback, 1001, "未知错误");
        }
    }

    /**
     * Catches every throwable from Statistics.getSession and logs it, so the caller gets null
     * instead of an exception.
     */
    public final String readSessionId() {
        String lXSessionId = null;
        try {
            lXSessionId = Statistics.getSession();
            if (TextUtils.isEmpty(lXSessionId)) {
                KLLogger.getInstance().logThrowable(null, "FetchSession#getLXSessionId getLXSessionId is null", "{0}", lXSessionId);
            }
        } catch (Throwable e) {
            KLLogger.getInstance().logThrowable(e, "FetchSession#getLXSessionId ex", "{0}", e.getMessage());
        }
        return lXSessionId;
    }

    /**
     * With a null callback the failure is only logged, so the error code and message are lost.
     */
    public final void callFail(ApiCallback2 callback, int errorCode, String errorMsg) {
        ApiCallback2 iCustomCallback = callback;
        if (iCustomCallback == null) {
            KLLogger.getInstance().logThrowable(null, "FetchSession#onFail iCustomCallback is null", "{0}", "null");
            return;
        }
        iCustomCallback.onFail(errorCode, errorMsg);
    }

    /**
     * The raw ApiCallback2 accepts any data, so T is not checked against the callback's declared
     * response type.
     */
    public final <T> void callSuccess(ApiCallback2 callback, T data) {
        final ApiCallback2 iCustomCallback = callback;
        if (iCustomCallback == null) {
            KLLogger.getInstance().logThrowable(null, "FetchSession#onSuccess iCustomCallback is null", "{0}", "null");
            return;
        }
        iCustomCallback.onSuccess(data);
    }
}
