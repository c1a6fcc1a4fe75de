/*
 * Declares the HTTP calls map and location code makes: callback-based GET, POST and request
 * methods, and one blocking request that returns text.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;
import java.util.Map;

/** HTTP service of the map and location SDKs: asynchronous GET/POST with typed callbacks, and a blocking call. */
public interface LocationService {
    /** A callback whose type argument (String or byte[]) selects how the body is handed over. */
    interface Callback<T> {
    }

    /**
     * Receives either the decoded response or the exception that stopped the request.
     */
    interface ResponseCallback<T> extends Callback<T> {
        void onResponse(int code, Map<String, Object> headers, T body);

        /**
         * Gets whatever prevented a response from arriving.
         */
        void onFailure(Exception e);
    }

    <T> void get(String url, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback);

    <T> void post(String url, Map<String, Object> headers, Map<String, Object> params, HttpRequest.Body body, ResponseCallback<T> callback);

    /** GET (no body) or POST (with body) in the background. */
    <T> void request(String url, Map<String, Object> headers, Map<String, Object> params, ResponseCallback<T> callback);

    /** Blocking; returns the body as text. A null method means GET without a body, POST with one. */
    String request(String url, Map<String, Object> headers, Map<String, Object> params, HttpRequest.Body body, String method) throws IOException;
}
