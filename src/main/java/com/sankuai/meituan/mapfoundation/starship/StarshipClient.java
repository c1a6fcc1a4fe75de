/*
 * Implements LocationService on OkHttp. Each call builds a StarshipRequest with the query
 * parameters folded into the URL and header values turned to text, passes it down an interceptor
 * chain, and finally runs it as a blocking OkHttp call. Callback methods do this on a new daemon
 * thread and decode the body to the callback's type argument, while the blocking request runs on
 * the caller's thread and returns UTF-8 text. Interceptors are fixed at construction and run in
 * the order given.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.net.Uri;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The starship HTTP client over OkHttp: query params go into the URL, requests pass its interceptors first. */
public class StarshipClient implements LocationService {
    /** A blocking call's result. */
    public static final class RemoteResponse<T> {
        private final int code;
        private final Map<String, Object> headers;
        private final T body;

        public RemoteResponse(int code, Map<String, Object> headers, T body) {
            this.code = code;
            this.headers = headers;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public Map<String, Object> getHeaders() {
            return headers;
        }

        public T getBody() {
            return body;
        }
    }

    private final OkHttpClient client;
    /**
     * Fixed after construction; a RealChain's index selects which entry runs next.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();

    public StarshipClient(Interceptor... interceptors) {
        // The default client gives up connecting or reading after 15 seconds each.
        this(new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build(), interceptors);
    }

    public StarshipClient(OkHttpClient client, Interceptor... interceptors) {
        this.client = client;
        // A null array or null entries are skipped, so the chain only holds real interceptors.
        if (interceptors != null) {
            for (Interceptor i : interceptors) {
                if (i != null) {
                    this.interceptors.add(i);
                }
            }
        }
    }

    static String buildUrl(String url, Map<String, Object> params) {
        // The caller's map is copied before fillNullValues receives it; a null map is passed on as
        // null.
        Map<String, Object> filled = RequestUtils.fillNullValues(params == null ? null : new HashMap<>(params));
        // With nothing to add, the URL is returned untouched, not even re-parsed.
        if (filled.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> e : filled.entrySet()) {
            builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build().toString();
    }

    static Map<String, String> textHeaders(Map<String, Object> headers) {
        Map<String, String> out = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, Object> e : headers.entrySet()) {
                // Entries with a null name or value are dropped; the rest become text, e.g. 3
                // becomes "3".
                if (e.getKey() != null && e.getValue() != null) {
                    out.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return out;
    }

    /** Runs the request through the interceptors, then over the network. */
    public StarshipResponse execute(StarshipRequest request) throws IOException {
        // Starts at index 0, so the first interceptor sees the request first.
        return new RealChain(0, request).proceed(request);
    }

    /**
     * One link of the chain: its index names the interceptor that runs when proceed is called.
     */
    private final class RealChain implements Interceptor.Chain {
        private final int index;
        private final StarshipRequest request;

        RealChain(int index, StarshipRequest request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public StarshipRequest request() {
            return request;
        }

        @Override
        public StarshipResponse proceed(StarshipRequest req) throws IOException {
            if (index < interceptors.size()) {
                // Each interceptor gets the next link and may change the request, answer on its
                // own, or call proceed; with two interceptors A and B, A runs, then B, then
                // network().
                return interceptors.get(index).intercept(new RealChain(index + 1, req));
            }
            // Past the last interceptor the request goes over the network, so with no interceptors
            // it goes straight there.
            return network(req);
        }
    }

    /**
     * Translates the request into an OkHttp request and runs it synchronously on the current
     * thread.
     */
    private StarshipResponse network(StarshipRequest req) throws IOException {
        Request.Builder builder = new Request.Builder().url(req.url());
        for (Map.Entry<String, String> h : req.headers().entrySet()) {
            if (h.getKey() != null && h.getValue() != null) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        HttpRequest.Body body = req.body();
        // Only POST, in any letter case, sends a body; every other method, including null, is sent
        // as GET.
        if ("POST".equalsIgnoreCase(req.method())) {
            // A POST without body sends zero bytes, and a missing content type leaves the media
            // type null.
            MediaType type = body == null || body.contentType == null ? null : MediaType.parse(body.contentType);
            builder.post(RequestBody.create(type, body == null ? new byte[0] : body.content));
        } else {
            builder.get();
        }
        // try-with-resources closes the response, so toStarship must read the whole body before
        // this returns.
        try (Response response = client.newCall(builder.build()).execute()) {
            return toStarship(response);
        }
    }

    static StarshipResponse toStarship(Response response) throws IOException {
        Map<String, Object> headers = new HashMap<>();
        Headers h = response.headers();
        // Only one value of a repeated header is kept, since Headers.get returns the last one.
        for (String name : h.names()) {
            headers.put(name, h.get(name));
        }
        ResponseBody rb = response.body();
        // A missing body becomes an empty array, so callers never see null bytes.
        return new StarshipResponse(response.code(), headers, rb == null ? new byte[0] : rb.bytes());
    }

    @SuppressWarnings("unchecked")
    static <T> T decode(byte[] body, LocationService.Callback<T> callback) {
        // The callback's type argument picks the form: byte[] gets the raw bytes, every other
        // type, or none found, a UTF-8 string.
        Type type = RequestUtils.resolveTypeArgument(callback);
        if (type == byte[].class) {
            return (T) body;
        }
        return (T) new String(body, StandardCharsets.UTF_8);
    }

    private <T> void async(final StarshipRequest request, final ResponseCallback<T> callback) {
        // One new thread per request, so the callback runs on it, not on the caller's or the main
        // thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                StarshipResponse response;
                try {
                    response = execute(request);
                } catch (Exception e) {
                    // Any exception from the chain or network goes to onFailure and ends the
                    // thread without onResponse.
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                    return;
                }
                if (callback != null) {
                    // Reached for any status code, including errors such as 404.
                    callback.onResponse(response.code(), response.headers(), decode(response.body(), callback));
                }
            }
        }, "starship-request");
        // Daemon, so a pending request does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    @Override
    public <T> void get(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        // Note the argument order: params then headers here, but headers then params in post.
        async(new StarshipRequest(buildUrl(url, params), "GET", textHeaders(headers), null), callback);
    }

    @Override
    public <T> void post(String url, Map<String, Object> headers, Map<String, Object> params, HttpRequest.Body body, ResponseCallback<T> callback) {
        async(new StarshipRequest(buildUrl(url, params), "POST", textHeaders(headers), body), callback);
    }

    @Override
    public <T> void request(String url, Map<String, Object> headers, Map<String, Object> params, ResponseCallback<T> callback) {
        // Always a GET without body.
        async(new StarshipRequest(buildUrl(url, params), "GET", textHeaders(headers), null), callback);
    }

    @Override
    public String request(String url, Map<String, Object> headers, Map<String, Object> params, HttpRequest.Body body, String method) throws IOException {
        // Example: a null method with a body gives POST, without one GET; a given method is used
        // as is, though network() sends anything but POST as GET.
        String m = method != null ? method : (body == null ? "GET" : "POST");
        StarshipResponse response = execute(new StarshipRequest(buildUrl(url, params), m, textHeaders(headers), body));
        // The body is returned as UTF-8 text whatever the status code; only exceptions from the
        // chain signal failure.
        return new String(response.body(), StandardCharsets.UTF_8);
    }
}
