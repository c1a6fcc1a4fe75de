/*
 * Builds a MapiRequest from the bridge's SendRequestParam by choosing the method, collecting
 * headers, then placing params either in the URL query or in the body. For split answer data, it
 * joins the parts back into one string. A single shared Gson serialises any non-string value.
 */
package com.dianping.mapi.msi.utils;

import android.net.Uri;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.MapiRequest;
import com.google.gson.Gson;
import com.meituan.msi.mapi.base.SendRequestParam;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Turns the bridge's sendRequest arguments into a MAPI request, and the answer's data fields back into one string. */
public final class RequestConverter {
    private static final Gson GSON = new Gson();

    private RequestConverter() {
    }

    /** GET puts params in the query; POST sends the body (text as is, else as JSON) or else the params as a form. Timeout is in seconds. */
    public static MapiRequest convert(SendRequestParam param) {
        // Only "post", in any case, gives POST; every other method, e.g. "PUT", is sent as GET.
        boolean post = "post".equalsIgnoreCase(param.method);
        List<NameValuePair> headers = new ArrayList<>();
        // Headers that are not a Map are ignored; keys and values go through String.valueOf, so a
        // null becomes the text "null".
        if (param.headers instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) param.headers).entrySet()) {
                headers.add(HeaderConverter.pair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
            }
        }
        String url = param.url;
        byte[] body = null;
        if (post) {
            String text;
            if (param.body instanceof String) {
                text = (String) param.body;
            } else if (param.body != null) {
                text = GSON.toJson(param.body);
            } else {
                // With no body, the params are encoded as a query string and sent as a form; with
                // no params the encoded query is null, which gives an empty body below.
                Uri.Builder form = new Uri.Builder();
                appendParams(form, param.params);
                text = form.build().getEncodedQuery();
                headers.add(HeaderConverter.pair("Content-Type", "application/x-www-form-urlencoded"));
            }
            body = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        } else if (param.params instanceof Map) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            appendParams(builder, param.params);
            url = builder.build().toString();
        }
        // The timeout is multiplied as a long, so a large seconds value cannot overflow int; e.g.
        // 15 becomes 15000 ms.
        return new MapiRequest(url, post ? "POST" : "GET", headers, body, param.timeout * 1000L);
    }

    private static void appendParams(Uri.Builder builder, Object params) {
        if (params instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                // Non-string values are sent as JSON, e.g. the number 3 as "3" and a list as
                // "[1,2]"; a null value becomes "null".
                builder.appendQueryParameter(String.valueOf(e.getKey()), e.getValue() instanceof String
                        ? (String) e.getValue() : GSON.toJson(e.getValue()));
            }
        }
    }

    /** Data over 64 KB comes split into parts; joined they are the data. */
    public static String buildData(String data, Object[] parts) {
        // When parts are present the data argument is ignored; null parts are skipped and the
        // others joined with their toString.
        if (parts == null || parts.length == 0) {
            return data;
        }
        StringBuilder joined = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                joined.append(part);
            }
        }
        return joined.toString();
    }
}
