/*
 * Robolectric tests for two page helpers. DateUtils.isSameDay is checked against the default time
 * zone, and StatusBarHelper is checked through the decor view's system UI flags. The default zone
 * is shared by the whole process, so the test that changes it relies on the @After method to put
 * the saved zone back.
 */
package com.meituan.android.mrn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** Page helpers: calendar days and the status bar style. */
@RunWith(RobolectricTestRunner.class)
public class MRNUtilsTest {

    /**
     * Captured when the test instance is created, before any test changes the default zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void sameDayFollowsTheLocalCalendar() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        // In GMT+08:00, local time is epoch time plus 8 hours, which gives the times in the
        // comments below: 15.5 + 8 = 23.5 hours, and 25 + 8 = 33 hours, which is 09:00 on day 2.
        long hour = 3600000L;
        // 23:30 on day 1 and 00:30 on day 2, local time.
        assertFalse(DateUtils.isSameDay(15 * hour + hour / 2, 16 * hour + hour / 2));
        // 01:00 and 09:00 on day 2, local time.
        assertTrue(DateUtils.isSameDay(17 * hour, 25 * hour));
    }

    @Test
    public void translucentStatusBarKeepsLightTextAndOtherFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decorView = activity.getWindow().getDecorView();
        // A flag unrelated to the status bar is set first, so both calls below can be checked for
        // keeping it.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        StatusBarHelper.setStatusBarTranslucent(activity, false);
        // With false, the light status bar bit stays off and layout-stable is left as it was.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decorView.getSystemUiVisibility());

        StatusBarHelper.setStatusBarTranslucent(activity, true);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                decorView.getSystemUiVisibility());
    }

    @Test
    public void transparentStatusBarSetsDarkIconsOnlyForDarkText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decorView = activity.getWindow().getDecorView();

        StatusBarHelper.setStatusBarTransparent(activity, false);
        // Only the light status bar bit is masked out, so other flags the helper sets do not
        // affect the check.
        assertEquals(0, decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        StatusBarHelper.setStatusBarTransparent(activity, true);
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
