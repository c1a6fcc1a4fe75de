/*
 * On every move to the foreground, updates usage counters in one CIPStorageCenter channel, keyed
 * by the local midnight of the day. Days since first use are refreshed on each call. The day
 * counters and the bit record change only on the first foreground of a new day. onBackground does
 * nothing.
 */
package com.meituan.android.cipstoragemetrics;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.Lifecycle.ForegroundListener;

import java.util.Calendar;

/**
 * Counts app use for the storage metrics (channel "mtplatform_cipsMetrics"): active days, days since first use,
 * launch days ("group_lunch_days") and a 32-day bit record of active days ("active_frequency_record").
 */
public class ActivityStateListener implements ForegroundListener {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context;

    public ActivityStateListener(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Local-time midnight of the day holding ts, so all visits in one calendar day share one
     * value.
     */
    static long dayStart(long ts) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Override
    public void onForeground() {
        CIPStorageCenter store = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics");
        long today = dayStart(System.currentTimeMillis());
        long first = store.getLong("first_use_day", 0L);
        if (first <= 0) {
            first = today;
            store.setLong("first_use_day", first);
        }
        store.setLong("days_since_first_use", (today - first) / DAY);
        long lastDay = store.getLong("last_active_day", 0L);
        // Returning here makes the counters below count days rather than launches.
        if (lastDay == today) {
            return;
        }
        store.setLong("last_active_day", today);
        store.setInteger("active_days", store.getInteger("active_days", 0) + 1);
        store.setInteger("group_lunch_days", store.getInteger("group_lunch_days", 0) + 1);
        long record = store.getLong("active_frequency_record", 0L);
        long stamp = store.getLong("active_frequency_timestamp", 0L);
        long shift = stamp <= 0 ? 0 : Math.max(0, (today - stamp) / DAY);
        // Bit 0 is today and bit n is n days earlier. With a record of 0b101 and the last active
        // day 2 days back, the shift gives 0b10100 and today's bit makes 0b10101. A gap of 32 or
        // more days clears the record, and bits pushed past bit 31 drop out.
        record = shift >= 32 ? 0 : (record << shift) & 0xFFFFFFFFL;
        store.setLong("active_frequency_record", record | 1L);
        store.setLong("active_frequency_timestamp", today);
    }

    @Override
    public void onBackground() {
    }
}
