/*
 * Accumulates one webview lifecycle's new traffic, keeping a running total per page on top of the
 * base unit's counters. The constructor seeds the map with the first page's payload plus download,
 * and addTraffic updates the base counters before adding to that page's total.
 */
package com.meituan.metrics.traffic.trace;

import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * 独立webview流量live流量池数据
 * 单次生命周期内新增的业务 & page traffic内容
 */
public class WebViewTraffic extends BusinessDetailUnit {
    /**
     * 当前页面page 的总流量。 key =  page，value = traffic
     */
    public HashMap<String, Long> trafficByPage;
    public WebViewTraffic(long payload, long download, boolean isForeground, @NonNull String page, boolean newTrafficExist, String tag) {
        super(payload, download, isForeground, newTrafficExist, tag, "mtWebview", false, true);
        trafficByPage = new HashMap<>();
        trafficByPage.put(page, payload + download);
    }

    public void addTraffic(long payload, long download, boolean isForeground, @NonNull String page, boolean beta) {
        updateNewTraffic(payload, download, isForeground, beta, true);
        Long onPageTraffic = trafficByPage.get(page);
        // A missing page starts from this call's bytes, so page A with 100+50 and then 20+10 ends
        // at 180.
        if (onPageTraffic != null) {
            trafficByPage.put(page, onPageTraffic + payload + download);
        } else {
            trafficByPage.put(page, payload + download);
        }
    }
}
