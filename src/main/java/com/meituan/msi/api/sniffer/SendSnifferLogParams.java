/*
 * Request bean of one sniffer log entry. extra is kept as a raw JSON tree, so extra data of any
 * shape passes through.
 */
package com.meituan.msi.api.sniffer;

import com.meituan.msi.annotations.MsiSupport;
import com.google.gson.JsonElement;

/** A sniffer log line: business, module, type, status (0 normal), description and extra data. */
@MsiSupport
public class SendSnifferLogParams {
    public String business;
    public String module;
    public String type;
    public int status;
    public String describe;
    public JsonElement extra;
}
