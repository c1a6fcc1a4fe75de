// Stand-in for the StreamLake player adapter SDK (no registry serves it): encodes a request parameter value as JSON.
package com.kwai.video.ksmediaplayeradapter.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public class RequestParamsBuilder {
    public static String encode(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value).toString();
        }
        return String.valueOf(value);
    }
}
