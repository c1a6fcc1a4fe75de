/*
 * Keys traffic by the page PageTracker reports as current when a record is intercepted, so a
 * request that starts on one page and finishes on another counts under the later page. A null or
 * empty page is filed as "unknown".
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.PageTracker;
import com.meituan.metrics.traffic.TrafficRecord;

/** Traffic per page on screen when the request ran ("pageDetail"). */
public class PageTrafficTrace extends KeyedTrafficTrace {

    public PageTrafficTrace() {
        super("pageDetail", "page");
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int status) {
        if (record == null || !isEnabled()) {
            return;
        }
        String page = PageTracker.getInstance().getCurrentPage();
        addTrafficRecord(TextUtils.isEmpty(page) ? "unknown" : page, record);
    }
}
