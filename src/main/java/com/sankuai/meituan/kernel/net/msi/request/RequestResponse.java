/*
 * Result holder returned by the request API; each header name maps to a single string value.
 */
package com.sankuai.meituan.kernel.net.msi.request;

import com.google.gson.JsonElement;

import java.util.Map;

/** Answer of the MSI "request" API: status, headers and data (JSON, text, or base64 for arraybuffer). */
public class RequestResponse {
    public int statusCode;
    public Map<String, String> header;
    public JsonElement data;
}
