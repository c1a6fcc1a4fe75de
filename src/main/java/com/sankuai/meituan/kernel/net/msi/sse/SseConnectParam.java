/*
 * Holds the caller's arguments for starting a server-sent-events task. Every field is a public
 * reference that stays null when the caller leaves it out.
 */
package com.sankuai.meituan.kernel.net.msi.sse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Arguments of "SseTask.start". */
public class SseConnectParam {
    public String url;
    /**
     * HTTP method name, taken as the caller gives it.
     */
    public String method;
    /**
     * Request headers, mapping each name to one value.
     */
    public Map<String, String> header;
    /** Query parameters appended to the url. */
    public Map<String, String> param;
    /** Body: a JSON value, or a string sent as it is. */
    public JsonElement data;
    /** App options: "commonParams" and "commonHeaders" (booleans) add the app's uuid, version and user id. */
    public JsonObject _mt;
}
