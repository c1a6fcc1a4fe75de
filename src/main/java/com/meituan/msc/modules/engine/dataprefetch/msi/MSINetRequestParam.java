/*
 * Mutable request description. method defaults to "GET", and header starts as an empty object,
 * never null.
 */
package com.meituan.msc.modules.engine.dataprefetch.msi;

import com.google.gson.JsonObject;

/** A prefetch request as sent through the MSI request API. */
public class MSINetRequestParam {
    public String url;
    public String method = "GET";
    public JsonObject header = new JsonObject();
    public Object data;
    public String requestId;
}
