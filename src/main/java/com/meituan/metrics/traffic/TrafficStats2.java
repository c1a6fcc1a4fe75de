package com.meituan.metrics.traffic;

import com.meituan.android.common.metricx.utils.LogUtils2;

import java.net.URI;

/** Helpers of the traffic statistics. */
public class TrafficStats2 {
    /** The URI of a url, or null (logged under the tag) when it does not parse. */
    public static URI parseUri(String url, String tag) {
        if (url == null) {
            return null;
        }
        try {
            return URI.create(url);
        } catch (Exception e) {
            LogUtils2.logError(tag, "parseUri failed: ", url);
            return null;
        }
    }
}
