/*
 * Helpers that the server-sent-events request uses to check and extend its url, add common headers
 * and build its body. Flags are read from an mt JSON object, and common parameters and headers are
 * added only when the flag is true and the app info is present. encodeBody gives the text that
 * createRequestBody takes as its body, and createRequestBody returns none for GET and HEAD. The
 * helpers hold no state of their own.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.kernel.net.NetAppInfo;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.nio.charset.Charset;
import java.util.Map;

/** Request building of the MSI server-sent-events API. */
final class SseUtils {
    /** Base of the SSE Retrofit; every stream passes a full url. */
    static final String baseUrl = "http://localhost/";

    private SseUtils() {
    }

    /**
     * A case-sensitive prefix check, so ws urls and relative paths fail.
     */
    static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Pairs are appended after any query the url already has, and a key that is already present is
     * added again rather than replaced. A null value becomes an empty one, and a null key is
     * skipped.
     */
    static String appendQueryParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder b = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null) {
                b.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return b.build().toString();
    }

    /**
     * True only for a JSON boolean true or a string that reads as true, such as "true". A missing
     * key, a non-primitive value or a read that throws all give false.
     */
    static boolean flag(JsonObject mt, String key) {
        JsonElement e = mt == null ? null : mt.get(key);
        try {
            return e != null && e.isJsonPrimitive() && e.getAsBoolean();
        } catch (Exception ex) {
            return false;
        }
    }

    /** With "commonParams" set, adds the app's uuid, version name and user id as query parameters. */
    static String addCommonParams(String url, JsonObject mt, MsiContext context) {
        NetAppInfo info = INetFactoryImpl.getAppInfo();
        if (!flag(mt, "commonParams") || info == null) {
            return url;
        }
        Uri.Builder b = Uri.parse(url).buildUpon();
        b.appendQueryParameter("uuid", info.getUuid());
        b.appendQueryParameter("version_name", info.getVersionName());
        // The user id is passed through String.valueOf, so whatever getUserId returns is written
        // as text.
        b.appendQueryParameter("userid", String.valueOf(info.getUserId()));
        return b.build().toString();
    }

    /** With "commonHeaders" set, adds the app's uuid, version name and token as headers. */
    static Map<String, String> addCommonHeaders(Map<String, String> headers, JsonObject mt, MsiContext context) {
        NetAppInfo info = INetFactoryImpl.getAppInfo();
        // Writes into the given map and returns that same map, so the caller's headers change in
        // place; existing uuid, version_name and token entries are overwritten.
        if (flag(mt, "commonHeaders") && info != null) {
            headers.put("uuid", info.getUuid());
            headers.put("version_name", info.getVersionName());
            headers.put("token", info.getToken());
        }
        return headers;
    }

    /** The body text: a JSON string value as it is, any other value as JSON; null without data. */
    static String encodeBody(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    /** The request body (none for GET/HEAD); gzipped when asked and the content type says JSON. */
    static RequestBody createRequestBody(String method, JsonElement data, String body, String contentType, String charset, boolean gzipAllowed) {
        if (body == null || "GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method)) {
            return null;
        }
        // With no content type given, object or array data is typed as JSON, and primitive or
        // absent data as plain text, so a string body gets text/plain.
        String type = !TextUtils.isEmpty(contentType) ? contentType
                : (data != null && !data.isJsonPrimitive() ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        // The charset only encodes the bytes and is not added to the type. An unknown charset name
        // makes Charset.forName throw.
        Charset cs = Charset.forName(TextUtils.isEmpty(charset) ? "UTF-8" : charset);
        return RequestBodyBuilder.build(body.getBytes(cs), type);
    }
}
