/*
 * Base traffic trace that only accepts records tagged with its own name.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;

public class FilteredTrafficTrace extends BaseTrafficTrace {
    public FilteredTrafficTrace(String name, boolean trim) {
        super(name, trim);
    }

    // 过滤只关注 TrafficRecord 中的某一部分数据
    @Override
    public void onTrafficIntercepted(TrafficRecord record, int status) {
        if (record == null) {
            return;
        }
        // Kept when the name equals the channel, the business name or the detail source;
        // TextUtils.equals also treats two nulls as equal.
        boolean need = TextUtils.equals(getName(), record.channel) || TextUtils.equals(getName(), record.businessName)
                || (record.getDetail() != null && TextUtils.equals(getName(), record.getDetail().source));
        if (need) {
            super.onTrafficIntercepted(record, status);
        }
    }
}
