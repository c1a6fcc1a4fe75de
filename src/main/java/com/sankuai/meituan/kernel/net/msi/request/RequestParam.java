/*
 * Plain holder that the request API fills from the caller's arguments. Fields the caller leaves
 * out stay null, 0 or false, and the field comments give what those defaults mean.
 */
package com.sankuai.meituan.kernel.net.msi.request;

import com.google.gson.JsonElement;

import java.util.Map;

/** Arguments of the MSI "request" API. */
public class RequestParam {
    /**
     * Target address of the request, taken as the caller gives it.
     */
    public String url;
    /** GET (default), POST, PUT, DELETE, HEAD, OPTIONS. */
    public String method;
    /**
     * Extra request headers, mapping each name to one value; null when the caller sends none.
     */
    public Map<String, String> header;
    /** Object: query parameters for GET, a JSON (or form) body otherwise; string: sent as it is. */
    public JsonElement data;
    /** "json" (default) parses the text answer as JSON; anything else keeps it as text. */
    public String dataType;
    /** "text" (default) or "arraybuffer" (the body base64-encoded). */
    public String responseType;
    /** Milliseconds; 0 or absent means the client's default. */
    public int timeout;
    /** Route through the app-configured call factory when it has one. */
    public boolean enableConfig;
}
