/*
 * Sends a GET for the host plus the given path with the given parameters through the location
 * service, parses the body as JSON and returns it only if its status counts as success. Each
 * failure becomes an MTMapException with its own code: network, unparsable answer, or the
 * service's code.
 */
package com.sankuai.meituan.mapsdk.search.core;

import com.sankuai.meituan.mapfoundation.starship.StarshipFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Calls a search service of the map API host and checks the answer's status (code 200 or status 1). */
public final class SearchClient {
    public static final String HOST = "https://map-api.example/";
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_RESPONSE = 2;
    public static final int ERROR_PARAMS = 3;

    private SearchClient() {
    }

    public static JSONObject get(String path, Map<String, Object> params) throws MTMapException {
        String body;
        try {
            body = StarshipFactory.getLocationService().request(HOST + path, new HashMap<String, Object>(), params, null, "GET");
        } catch (Exception e) {
            // Any exception from the request becomes ERROR_NETWORK, keeping the cause.
            throw new MTMapException(ERROR_NETWORK, "request " + path + " failed: " + e.getMessage(), e);
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            // Any exception while parsing becomes ERROR_RESPONSE.
            throw new MTMapException(ERROR_RESPONSE, "bad answer from " + path, e);
        }
        // "code" wins when present; otherwise "status" 1, or no status at all, means 200 and
        // anything else -1. E.g. {"status":0,"info":"x"} throws code -1 with message "x".
        int code = json.optInt("code", json.optInt("status", 1) == 1 ? 200 : -1);
        if (code != 200) {
            throw new MTMapException(code, json.optString("message", json.optString("info", "search failed")));
        }
        return json;
    }
}
