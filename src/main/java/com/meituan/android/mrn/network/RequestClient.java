/*
 * Builds a request from its JSON description and sends it asynchronously. The method returns
 * before any answer arrives, and every outcome is delivered only through the logger.
 */
package com.meituan.android.mrn.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mrn.module.utils.MrnStatLogger;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sends one request described as JSON ({url, method, params, headers, timeout}) through the app's
 * network client. GET params go into the query, other methods send them as a JSON body. A 2xx answer
 * reaches the logger's onEvent as {"statusCode", "data"} (data is the body, as JSON when it is JSON);
 * anything else reaches onError with the status code ("-1" when no answer came) as its tag.
 */
public class RequestClient {

    public final Context context;

    public RequestClient(Context context) {
        this.context = context;
    }

    public void sendRequest(JSONObject request, final MrnStatLogger logger) {
        String url = request.optString("url");
        // A missing or empty url fails at once with tag -1, and no request is made.
        if (TextUtils.isEmpty(url)) {
            logger.onError("-1", new IllegalArgumentException("no url"), null);
            return;
        }
        // The method defaults to GET and is upper-cased, so post and POST are treated the same.
        String method = request.optString("method", "GET").toUpperCase();
        JSONObject params = request.optJSONObject("params");
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(method) && params != null) {
            Uri.Builder uri = Uri.parse(url).buildUpon();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                uri.appendQueryParameter(key, params.optString(key));
            }
            url = uri.build().toString();
        } else if (!"GET".equals(method)) {
            builder.method(method).body(RequestBodyBuilder.build(params == null ? "{}" : params.toString(), "application/json"));
        }
        JSONObject headers = request.optJSONObject("headers");
        if (headers != null) {
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Header values are sent as strings, with numbers and booleans converted by
                // optString.
                builder.addHeader(key, headers.optString(key));
            }
        }
        // A missing, zero or negative timeout leaves the client default in place, because optLong
        // returns 0 when the key is absent.
        if (request.optLong("timeout") > 0) {
            builder.timeout(request.optLong("timeout"));
        }
        // A Retrofit instance is built for each call with the defaultokhttp call factory, and the
        // request carries its own absolute url.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").callFactory("defaultokhttp").build();
        retrofit.newCall(builder.url(url).build()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // For an error status the error body is read, so onError also receives the
                // server's answer inside result.
                ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                JSONObject result = new JSONObject();
                try {
                    result.put("statusCode", response.code());
                    String text = body == null ? "" : body.string();
                    try {
                        // nextValue keeps the body's JSON type: {"a":1} becomes an object and 42
                        // becomes a number. Text that does not parse stays a plain string. Only
                        // the first value is read, so any trailing text after it is dropped.
                        result.put("data", new JSONTokener(text).nextValue());
                    } catch (JSONException e) {
                        result.put("data", text);
                    }
                } catch (JSONException e) {
                    // Reached only when putting statusCode or data fails; that failure is reported
                    // with tag -1 and no result.
                    logger.onError("-1", e, null);
                    return;
                }
                // Example: a 404 whose body is {"err":1} calls onError("404", ...) with result
                // {"statusCode":404,"data":{"err":1}}.
                if (response.isSuccessful()) {
                    logger.onEvent(result);
                } else {
                    logger.onError(String.valueOf(response.code()), new IllegalStateException(response.message()), result);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // No response at all, such as a connection or timeout failure, gives tag -1 and no
                // result.
                logger.onError("-1", throwable, null);
            }
        });
    }
}
