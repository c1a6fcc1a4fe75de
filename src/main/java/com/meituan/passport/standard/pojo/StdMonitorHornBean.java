/*
 * Carries monitoring switches and per-event sampling rates, with Gson mapping each annotated JSON
 * key onto a field. The int fields are rates and the booleans are on/off switches. Gson leaves any
 * field missing from the JSON at Java's default of 0 or false.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;

public class StdMonitorHornBean {
    // 埋点对应的sampling 如biz_passport_std_response_url sampling对应passport_std_response_url
    // 0 表示不会上报
    @SerializedName("passport_std_logout")
    public int stdLogout;
    /**
     * Separate rates cover the request plugin timing when the plugin handled the request and when
     * it did not; the response pair below follows the same split.
     */
    @SerializedName("passport_std_request_plugin_handle_time")
    public int stdRequestHitTime;
    @SerializedName("passport_std_request_plugin_unhandle_time")
    public int stdRequestNotHitTime;

    @SerializedName("passport_std_response_plugin_handle_time")
    public int stdResponseHitTime;
    @SerializedName("passport_std_response_plugin_unhandle_time")
    public int stdResponseNotHitTime;

    @SerializedName("passport_std_request_oversize")
    public int stdRequestOversize;

    /**
     * Unlike the int fields, this is a switch rather than a rate.
     */
    @SerializedName("passport_std_disable_report_raptor")
    public boolean disableReportRaptor;
    // 是否关闭优化过的耗时统计代码
    public boolean disableBetterCostTime;
    public boolean disableReportNullURI;

    /**
     * Rates for logging each request URL and each response URL.
     */
    @SerializedName("passport_std_request_url")
    public int stdRequestUrl;
    @SerializedName("passport_std_response_url")
    public int stdResponseUrl;

    /**
     * Also keyed in JSON by its plain field name.
     */
    public boolean disableReportTimeV2V3;

    @Override
    public String toString() {
        return "StdMonitorHornBean{" +
                "stdLogout=" + stdLogout +
                ", stdRequestHitTime=" + stdRequestHitTime +
                ", stdRequestNotHitTime=" + stdRequestNotHitTime +
                ", stdResponseHitTime=" + stdResponseHitTime +
                ", stdResponseNotHitTime=" + stdResponseNotHitTime +
                ", stdRequestOversize=" + stdRequestOversize +
                ", disableReportRaptor=" + disableReportRaptor +
                ", disableBetterCostTime=" + disableBetterCostTime +
                ", disableReportNullURI=" + disableReportNullURI +
                ", stdRequestUrl=" + stdRequestUrl +
                ", stdResponseUrl=" + stdResponseUrl +
                ", disableReportTimeV2V3=" + disableReportTimeV2V3 +
                '}';
    }
}
