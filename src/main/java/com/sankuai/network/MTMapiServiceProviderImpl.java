/*
 * Implements the MAPI service over OkHttp. exec hands each request to a shared worker pool, send
 * builds and runs the HTTP call, and the reply becomes a MapiResult. A success needs both a 2xx
 * status and a body that parses as a JSON object, which toObject and toValue convert recursively.
 * Every other outcome reaches onFailure. Listeners are always called on a worker thread.
 */
package com.sankuai.network;

import android.content.Context;

import com.dianping.apache.http.NameValuePair;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.ResponseListener;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MapiService;
import com.dianping.mapi.msi.IMapiServiceProvider;
import com.dianping.mapi.msi.utils.HeaderConverter;
import com.dianping.model.SimpleMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The app's MAPI service (ServiceLoader key "common_mapi_service_provider"): requests go out over HTTP. */
public class MTMapiServiceProviderImpl implements IMapiServiceProvider {

    @Override
    public MapiService createMapiService(Context context) {
        // Every call builds a new service with its own OkHttpClient; only the worker pool is
        // shared.
        return new HttpMapiService();
    }

    /**
     * Sends each request on a worker thread. A 2xx answer's body is the response object (a JSON object);
     * any other answer fails, with the server's message when its body is one.
     */
    static final class HttpMapiService implements MapiService {
        /**
         * Static, so all services share it; a cached pool adds a thread per concurrent request and
         * reuses idle ones.
         */
        private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
        private final OkHttpClient client = new OkHttpClient();

        @Override
        public void exec(final MapiRequest request, final ResponseListener<MapiRequest, MapiResponse> listener) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    MapiResult result;
                    try {
                        result = send(request);
                    } catch (Exception e) {
                        // Any exception from send, such as a network error, a timeout, a request
                        // OkHttp rejects or a failed conversion, becomes a failure with status 0,
                        // no headers, no result and no message.
                        listener.onFailure(request, new MapiResult(0, new ArrayList<NameValuePair>(), null, null));
                        return;
                    }
                    // result is null unless the status was 2xx and the body was a JSON object.
                    if (result.result != null) {
                        listener.onSuccess(request, result);
                    } else {
                        listener.onFailure(request, result);
                    }
                }
            });
        }

        private MapiResult send(MapiRequest request) throws Exception {
            Request.Builder builder = new Request.Builder().url(request.url);
            String contentType = null;
            for (NameValuePair header : request.headers) {
                builder.addHeader(header.getName(), header.getValue());
                // The header is still sent as is; its value, the last one if it repeats, also sets
                // the body's media type below.
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    contentType = header.getValue();
                }
            }
            if (request.body != null) {
                // Without a body, request.method is not applied and the builder keeps OkHttp's
                // default GET; OkHttp throws for a body on GET, and exec reports that as a
                // failure.
                builder.method(request.method, RequestBody.create(
                        MediaType.parse(contentType == null ? "application/json" : contentType), request.body));
            }
            // A positive timeout derives a client with that call timeout in milliseconds, sharing
            // the base client's connection pool; 0 or less keeps the base client's settings.
            OkHttpClient timed = request.timeout > 0
                    ? client.newBuilder().callTimeout(request.timeout, TimeUnit.MILLISECONDS).build() : client;
            try (Response response = timed.newCall(builder.build()).execute()) {
                List<NameValuePair> headers = new ArrayList<>();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(HeaderConverter.pair(response.headers().name(i), response.headers().value(i)));
                }
                String body = response.body() == null ? "" : response.body().string();
                JSONObject json = null;
                try {
                    // Arrays, empty bodies and other non-object text throw here; for example, a
                    // 200 with body "[1]" ends as a failure with status 200 and no message.
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    // not an object: no response object, no message
                }
                if (response.isSuccessful() && json != null) {
                    return new MapiResult(response.code(), headers, toObject(json), null);
                }
                // Missing fields fall back: errorCode to the HTTP status, strings to "", and flag
                // to 0; for example, a 500 with {"title":"t"} gives (500, "t", "", 0, "").
                SimpleMsg message = json == null ? null : new SimpleMsg(json.optInt("errorCode", response.code()),
                        json.optString("title"), json.optString("content"), json.optInt("flag"), json.optString("data"));
                return new MapiResult(response.code(), headers, null, message);
            }
        }

        private static DPObject toObject(JSONObject json) throws JSONException {
            // HashMap keeps no key order; for example, {"a":[1,{"b":null}]} becomes a DPObject
            // whose a is a list holding 1 and a DPObject whose b is null.
            Map<String, Object> fields = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fields.put(key, toValue(json.get(key)));
            }
            return new DPObject(fields);
        }

        private static Object toValue(Object value) throws JSONException {
            if (value instanceof JSONObject) {
                return toObject((JSONObject) value);
            }
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(toValue(array.get(i)));
                }
                return list;
            }
            // Strings, numbers and booleans pass through as org.json parsed them; JSONObject.NULL
            // becomes Java null.
            return value == JSONObject.NULL ? null : value;
        }
    }

    /**
     * Immutable reply handed to the listener; statusCode is 0 when the request never got an
     * answer, and message is set only for a non-2xx object body.
     */
    static final class MapiResult implements MapiResponse {
        final int statusCode;
        final List<NameValuePair> headers;
        final DPObject result;
        final SimpleMsg message;

        MapiResult(int statusCode, List<NameValuePair> headers, DPObject result, SimpleMsg message) {
            this.statusCode = statusCode;
            this.headers = headers;
            this.result = result;
            this.message = message;
        }

        @Override
        public Object result() {
            return result;
        }

        @Override
        public int statusCode() {
            return statusCode;
        }

        @Override
        public List<NameValuePair> headers() {
            return headers;
        }

        @Override
        public SimpleMsg message() {
            return message;
        }
    }
}
