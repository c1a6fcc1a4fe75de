/*
 * Gson-mapped RTC settings, where the constructor's defaults (no foreground service, QoS reporting
 * on) stay for any key the parsed JSON leaves out.
 */
package com.sankuai.meituan.mtlive.core.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MTRtcConfig {

    @SerializedName("isOpenForegroundService")
    public boolean isOpenForegroundService;

    @SerializedName("isReportQos")
    public boolean isReportQos;

    public MTRtcConfig() {
        isOpenForegroundService = false;
        isReportQos = true;
    }

}
