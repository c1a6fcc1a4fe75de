/*
 * Bridges OkHttp requests and responses to the Cronet request types and supplies the naming and
 * URL helpers used for reporting and routing. A request is rewritten by replaceSchemeAndHost when
 * an upgrade check passes, its headers and body are copied onto a CronetRequest by setHeaders and
 * setUploadBody, and the CronetResponse becomes an OkHttp Response in toOkHttpResponse, whose
 * protocol comes from toProtocol. Several methods only delegate to another, so each behaviour
 * lives in one place.
 */
package com.meituan.cronet.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.loader.DynLoader;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.request.CronetRequest;
import com.meituan.cronet.request.CronetResponse;
import com.sankuai.meituan.retrofit2.ext.RedirectConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;

/** Helpers of the Cronet SDK: URL rewriting, OkHttp/Cronet conversion, names of protocols, networks and TLS versions. */
public final class CronetUtils {
    private CronetUtils() {
    }

    /** Cronet follows redirects itself unless the app's retrofit layer handles them (fix-redirect on). */
    public static boolean followRedirects(Request request) {
        // The answer depends only on the retrofit redirect switch, not on the request, so all
        // requests get the same result while the switch holds.
        return !RedirectConfig.isFixRedirectEnabled();
    }

    /** Names of Cronet's connection types (0 unknown ... 8 5G). */
    public static String getConnectionTypeName(int type) {
        // For example 2 gives "wifi" and 8 gives "5g"; 0 and every value outside 1 to 8 give
        // "unknown".
        switch (type) {
            case 1:
                return "ethernet";
            case 2:
                return "wifi";
            case 3:
                return "2g";
            case 4:
                return "3g";
            case 5:
                return "4g";
            case 6:
                return "none";
            case 7:
                return "bluetooth";
            case 8:
                return "5g";
            default:
                return "unknown";
        }
    }

    /**
     * Same result as getConnectionTypeName; formatNetworkType below delegates the same way.
     */
    public static String connectionTypeName(int type) {
        return getConnectionTypeName(type);
    }

    public static String formatNetworkType(int type) {
        return getConnectionTypeName(type);
    }

    /** The negotiated protocol in lower case, "unknown" when none was negotiated. */
    public static String formatProtocol(String negotiated) {
        // Locale.US keeps lower-casing independent of the device language, so "H2" always becomes
        // "h2"; null and "" both give "unknown".
        return TextUtils.isEmpty(negotiated) ? "unknown" : negotiated.toLowerCase(Locale.US);
    }

    public static String protocolName(String negotiated) {
        return formatProtocol(negotiated);
    }

    public static String formatTlsVersion(int version) {
        // Matches the TLS wire version codes, e.g. 0x0303 gives "TLSv1.2"; any other value comes
        // back as its decimal string, so 0 gives "0".
        switch (version) {
            case 0x0301:
                return "TLSv1";
            case 0x0302:
                return "TLSv1.1";
            case 0x0303:
                return "TLSv1.2";
            case 0x0304:
                return "TLSv1.3";
            default:
                return String.valueOf(version);
        }
    }

    /** Milliseconds between two instants, -1 when one is missing. */
    public static long duration(Date start, Date end) {
        // The -1 sets a missing time apart from a real zero span; with start at 1000 ms and end at
        // 1250 ms the result is 250.
        if (start == null || end == null) {
            return -1;
        }
        return end.getTime() - start.getTime();
    }

    /** The retry record (JSON object) as a map; empty when absent or unreadable. */
    public static HashMap<String, Object> parseRetryInfo(String retryInfo) {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(retryInfo)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(retryInfo);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (Exception ignored) {
            // Any parse failure clears the map, so a caller gets either every key of the record or
            // none, never a partial set.
            map.clear();
        }
        return map;
    }

    /** Path of a downloaded or bundled Cronet library file, null when it is not on the device. */
    public static String getSoPath(Context context, String fileName) {
        File file = DynLoader.findLibrary(fileName);
        // A path is returned only for an existing regular file; a directory or a null result from
        // the loader gives null.
        return file != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    /** An http URL of an allowed host is sent as https when the remote config gives the upgrade priority. */
    public static boolean shouldUpgradeScheme(HttpUrl url, int priority, int netStatus) {
        // Requires an http URL, a positive priority and a host the config allows, and excludes
        // hosts with an override; the WithHost variant requires the override, so for one URL and
        // priority at most one of the two checks passes.
        return url != null && "http".equals(url.scheme()) && priority > 0
                && CronetConfigManager.isAllowedHost(url.host()) && !CronetConfigManager.hasHostOverride(url.host());
    }

    /** Like shouldUpgradeScheme, for hosts the remote config maps to another host. */
    public static boolean shouldUpgradeSchemeWithHost(HttpUrl url, int priority, int netStatus) {
        return url != null && "http".equals(url.scheme()) && priority > 0
                && CronetConfigManager.hasHostOverride(url.host());
    }

    public static boolean shouldForceHttps(HttpUrl url, int priority, int rttLevel) {
        return shouldUpgradeScheme(url, priority, rttLevel);
    }

    public static boolean shouldForceHttpsWithHost(HttpUrl url, int priority, int rttLevel) {
        return shouldUpgradeSchemeWithHost(url, priority, rttLevel);
    }

    /** The request with the given scheme and, when host is not empty, host. */
    public static Request replaceSchemeAndHost(Request request, String scheme, String host) {
        // HttpUrl.Builder accepts only "http" or "https" as the scheme and throws
        // IllegalArgumentException for others; the path, query and request headers carry over
        // unchanged.
        HttpUrl.Builder builder = request.url().newBuilder().scheme(scheme);
        // An empty or null host keeps the original host, so passing null with "https" changes only
        // the scheme.
        if (!TextUtils.isEmpty(host)) {
            builder.host(host);
        }
        return request.newBuilder().url(builder.build()).build();
    }

    public static Request upgradeRequest(Request request, String scheme, String host) {
        return replaceSchemeAndHost(request, scheme, host);
    }

    public static Request rebuildRequest(Request request, String scheme, String host) {
        return replaceSchemeAndHost(request, scheme, host);
    }

    public static void setHeaders(CronetRequest cronetRequest, Headers headers) {
        if (headers == null) {
            return;
        }
        // Copies each name and value pair by index in the order the Headers hold them, so a
        // repeated name reaches setHeader once per value; null headers leave the request
        // untouched.
        for (int i = 0, size = headers.size(); i < size; i++) {
            cronetRequest.setHeader(headers.name(i), headers.value(i));
        }
    }

    public static void addHeaders(CronetRequest cronetRequest, Headers headers) {
        setHeaders(cronetRequest, headers);
    }

    /** Writes the body, adding its Content-Type when the headers have none. */
    public static void setUploadBody(CronetRequest cronetRequest, Headers headers, RequestBody body) throws IOException {
        // A null body writes nothing and sets no Content-Type.
        if (body == null) {
            return;
        }
        MediaType type = body.contentType();
        // Headers.get matches names case-insensitively, so an explicit content-type header in any
        // case wins over the body's media type.
        if (type != null && (headers == null || headers.get("Content-Type") == null)) {
            cronetRequest.setHeader("Content-Type", type.toString());
        }
        // The whole body is buffered in memory and handed over as one byte array, so its size is
        // bounded by the heap.
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        cronetRequest.writeBody(buffer.readByteArray());
    }

    /** The OkHttp response for a Cronet response: status, headers, protocol and the body stream. */
    public static Response toOkHttpResponse(CronetResponse cronetResponse, Request request) throws IOException {
        int code = cronetResponse.getResponseCode();
        String message = cronetResponse.getResponseMessage();
        Headers headers = cronetResponse.getHeaders();
        String contentType = cronetResponse.getContentType();
        // An absent Content-Type, or one MediaType.parse cannot read, leaves the body with no
        // media type.
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        InputStream stream = cronetResponse.getStream();
        // Without a stream the body is empty; otherwise it streams from Cronet with the reported
        // content length, and reading it consumes the Cronet stream.
        ResponseBody body = stream == null
                ? ResponseBody.create(mediaType, new byte[0])
                : ResponseBody.create(mediaType, cronetResponse.getContentLength(), Okio.buffer(Okio.source(stream)));
        return new Response.Builder()
                .request(request)
                .protocol(toProtocol(cronetResponse.getNegotiatedProtocol()))
                .code(code)
                .message(message == null ? "" : message)
                .headers(headers)
                .body(body)
                .build();
    }

    public static Response toResponse(CronetResponse cronetResponse, Request request) throws IOException {
        return toOkHttpResponse(cronetResponse, request);
    }

    /**
     * Chooses by prefix in this order: "h2" gives HTTP_2, "h3-29" or "quic/1+spdy/3" gives QUIC,
     * exactly "http/1.0" gives HTTP_1_0, and null or anything else, such as "http/1.1" or an
     * upper-case "H2", gives HTTP_1_1.
     */
    static Protocol toProtocol(String negotiated) {
        if (negotiated == null) {
            return Protocol.HTTP_1_1;
        }
        if (negotiated.startsWith("h2")) {
            return Protocol.HTTP_2;
        }
        if (negotiated.startsWith("quic") || negotiated.startsWith("h3")) {
            return Protocol.QUIC;
        }
        if (negotiated.equals("http/1.0")) {
            return Protocol.HTTP_1_0;
        }
        return Protocol.HTTP_1_1;
    }
}
