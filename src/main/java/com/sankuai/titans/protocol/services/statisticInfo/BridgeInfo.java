/*
 * Record of one bridge call: seven string fields, all @Expose with JSON names equal to the field
 * names so the exclude-Gson writes each one, and setters that return this for chaining.
 */
package com.sankuai.titans.protocol.services.statisticInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One JS-bridge call as reported to statistics: method, source, page, callback id, params and raw message. */
public class BridgeInfo {
    /**
     * Gson omits null fields by default, so a field that is never set is left out of the record's
     * JSON.
     */
    @Expose
    @SerializedName("method")
    public String method;
    @Expose
    @SerializedName("source")
    public String source;
    @Expose
    @SerializedName("pageUrl")
    public String pageUrl;
    @Expose
    @SerializedName("callbackId")
    public String callbackId;
    @Expose
    @SerializedName("param")
    public String param;
    @Expose
    @SerializedName("originalMessage")
    public String originalMessage;
    @Expose
    @SerializedName("containerName")
    public String containerName;

    /**
     * Each setter stores the value unchecked, null included, and returns this; for example, new
     * BridgeInfo().setMethod("m").setSource("s") leaves the other five fields null.
     */
    public BridgeInfo setMethod(String method) {
        this.method = method;
        return this;
    }

    public BridgeInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public BridgeInfo setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public BridgeInfo setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public BridgeInfo setParam(String param) {
        this.param = param;
        return this;
    }

    public BridgeInfo setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
        return this;
    }

    public BridgeInfo setContainerName(String containerName) {
        this.containerName = containerName;
        return this;
    }
}
