/*
 * Builds API request objects, either empty ones bound to a container and callback, or ones parsed
 * from a DataBean's JSON source, rejecting missing or unparsable input with a 400 MsiException.
 */
package com.meituan.msi.parser;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.container.ContainerContext;
import com.meituan.msi.util.GsonUtils2;

import java.net.HttpURLConnection;

public class ApiRequestFactory {

    public static ApiRequest<?> createRequest(ContainerContext containerContext, ApiCallback<String> callback) {
        ApiRequest request = new GsonApiRequest();
        request.setContainerContext(containerContext);
        request.setApiCallback(callback);
        return request;
    }

    public static ApiRequest<?> parseRequest(@Nullable DataBean dataBean, ApiCallback<String> callback) throws MsiException {
        // Both clocks are read before any checks or parsing, so the timestamps handed to setExtra
        // include the time spent parsing.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long currentTimeMillis = System.currentTimeMillis();
        if (dataBean == null || dataBean.getSource() == null) {
            throw new MsiException(HttpURLConnection.HTTP_BAD_REQUEST, "params is empty");
        }

        ApiRequest apiRequest = (ApiRequest) GsonUtils2.fromJson(dataBean.getSource(), GsonApiRequest.class);
        if (apiRequest == null) {
            throw new MsiException(HttpURLConnection.HTTP_BAD_REQUEST, "fail to parse params");
        }
        // The raw source string is kept alongside the parsed fields.
        apiRequest.setOriginRequestData(dataBean.getSource());
        apiRequest.setExtra(dataBean, elapsedRealtime, currentTimeMillis);
        return apiRequest;
    }
}
