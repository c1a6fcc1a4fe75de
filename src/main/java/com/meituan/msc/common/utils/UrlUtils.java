/*
 * Normalizes page urls and splits them into a path part and a query part. normalize strips leading
 * slashes and a .html suffix from the path, getPath cuts at the first '?', getPurePath chains the
 * two, and getQueryMap and getQueryObject decode the query into ordered key/value pairs.
 */
package com.meituan.msc.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Page-path helpers: a page url is a path with an optional query ("pages/a/b?x=1"). */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** Drops a leading slash and a trailing ".html", keeping the query. */
    public static String normalize(String url) {
        // Null and empty urls come back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String path = url;
        String query = "";
        // The query is set aside first, so a '/' or '.html' inside it is never touched.
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q);
            path = path.substring(0, q);
        }
        // Removes every leading slash, so "//pages/a.html?x=1" becomes "pages/a?x=1".
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith(".html")) {
            path = path.substring(0, path.length() - ".html".length());
        }
        return path + query;
    }

    /** The path without its query. */
    public static String getPath(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }

    /** The normalized path without query. */
    public static String getPurePath(String url) {
        // For example, "/pages/a.html?x=1" gives "pages/a", and null stays null through both
        // calls.
        return getPath(normalize(url));
    }

    public static Map<String, String> getQueryMap(String queryString) {
        // LinkedHashMap keeps the pairs in query order; a repeated key keeps its first position
        // but takes the last value.
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(queryString)) {
            return map;
        }
        String query = queryString.startsWith("?") ? queryString.substring(1) : queryString;
        // Empty pieces from "&&" are skipped, and a piece without '=' maps to an empty value, so
        // "?a=1&b" gives a="1" and b="".
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // Decoding happens after the split, so an encoded %26 or %3D inside a value does not
            // split it.
            map.put(Uri.decode(key), Uri.decode(value));
        }
        return map;
    }

    public static JSONObject getQueryObject(String queryString) {
        JSONObject object = new JSONObject();
        // Values stay strings, so x=1 gives the string "1", not a number.
        for (Map.Entry<String, String> entry : getQueryMap(queryString).entrySet()) {
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
                // keys are strings, put cannot fail
            }
        }
        return object;
    }
}
