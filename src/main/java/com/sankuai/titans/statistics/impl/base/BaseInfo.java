/*
 * All four fields are @Expose; recordTime is a primitive, so it is 0 when unset and always
 * written, unlike null strings.
 */
package com.sankuai.titans.statistics.impl.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Common fields of a web-container statistics record: type, code, message and when it was recorded. */
public class BaseInfo {
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("recordTime")
    public long recordTime;
}
