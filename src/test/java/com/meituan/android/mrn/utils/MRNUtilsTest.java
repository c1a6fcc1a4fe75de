package com.meituan.android.mrn.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** Page helpers: calendar days and the status bar style. */
@RunWith(RobolectricTestRunner.class)
public class MRNUtilsTest {

    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void sameDayFollowsTheLocalCalendar() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        long hour = 3600000L;
        // 23:30 on day 1 and 00:30 on day 2, local time.
        assertFalse(DateUtils.isSameDay(15 * hour + hour / 2, 16 * hour + hour / 2));
        // 01:00 and 09:00 on day 2, local time.
        assertTrue(DateUtils.isSameDay(17 * hour, 25 * hour));
    }

}
