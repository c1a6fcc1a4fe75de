/*
 * Checks two paths of the business reporter under Robolectric. An abnormal report sent through the
 * reporter's singleton must show up, within about a second, as a pending logger entry tagged
 * "sniffer". Reports added straight to the report scheduler, while a config push has turned
 * scheduling on, collapse into one cache entry per key and are counted by weight.
 */
package com.sankuai.meituan.skyeye.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.kitefly.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Business reports go through the report scheduler: abnormal ones to Sniffer at once, normal ones merged while scheduling is on. */
@RunWith(RobolectricTestRunner.class)
public class SkyeyeReporterTest {

    @Test
    public void anAbnormalBusinessReportReachesSniffer() throws Exception {
        SkyeyeReporter.getInstance().reportBiz("biz_skyeye_test", "share", "poster_fail", "no bitmap",
                Collections.<String, Object>singletonMap("channel", 2));
        // Delivery is asynchronous, so the pending logs are rescanned up to 50 times with a 20 ms
        // sleep between scans, about one second at most; the loop stops as soon as a match is
        // seen.
        boolean reported = false;
        for (int i = 0; i < 50 && !reported; i++) {
            for (Log log : BabelLogger.pending()) {
                // The details must hold the extra map serialised as JSON, so the channel value 2
                // appears as "channel":2 in the text.
                reported |= "sniffer".equals(log.tag) && "biz_skyeye_test".equals(log.optional.get("business"))
                        && "poster_fail".equals(log.optional.get("type")) && String.valueOf(log.details).contains("\"channel\":2");
            }
            if (!reported) {
                Thread.sleep(20);
            }
        }
        assertTrue(reported);
    }

    @Test
    public void scheduledReportsOfOneKindAreMergedByWeight() {
        // Scheduling is turned on through the config callback before any addReport. The finally
        // block pushes null and empties the shared static cache, so other tests do not see these
        // entries.
        Horn.onConfigReceived(LoadAction.HORN_KEY, "{\"schedule_report\":true,\"schedule_period\":600}");
        try {
            ReportScheduler.getReportCache().clear();
            ReportScheduler.addReport(new ReportDataParse.ReportData("biz", "mod", "page", "t", null, "{}"));
            ReportScheduler.addReport(new ReportDataParse.ReportData("biz", "mod", "page", "t", null, "{}"));
            ReportScheduler.addReport(new ReportDataParse.ReportData("biz", "mod", "page", "other", null, "{}"));
            assertEquals(2, ReportScheduler.getReportCache().size());
            // The cache key joins business, module, page and type with underscores. The two
            // identical reports share biz_mod_page_t with weight 2, and type "other" gets its own
            // entry, so the size is 2.
            assertEquals(2, ReportScheduler.reportCache.get("biz_mod_page_t").weight);
        } finally {
            Horn.onConfigReceived(LoadAction.HORN_KEY, null);
            ReportScheduler.getReportCache().clear();
        }
    }
}
