/*
 * Loads the single "net" report provider through the service loader, turns on its cache via Horn
 * config, adds one record to NetReportCache directly, and queries the provider over a window of
 * one second on either side of now. The record must come back with its color tag and elapsed time
 * unchanged. Last, a RequestStats finished with false must end up in the cache's pendingImages.
 */
package com.meituan.metrics.traffic.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.horn.Horn;
import com.meituan.metrics.AbsNetReportProvider;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.squareup.picasso.RequestStats;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** With its Horn config on, the "net" report provider from the service loader gives the colored requests of a time range; failed image loads are queued. */
@RunWith(RobolectricTestRunner.class)
public class NetReportProviderTest {

    @Test
    public void providerGivesColoredRecordsInRangeAndFailedImagesAreQueued() throws Exception {
        List<AbsNetReportProvider> providers = ServiceLoaderManager.loadServices(AbsNetReportProvider.class, "net");
        // Exactly one provider must be registered under "net".
        assertEquals(1, providers.size());
        Horn.onConfigReceived("netlib_color_report_cache_config", "{\"enable\":true,\"allEnable\":true,\"reducedCapacity\":50,"
                + "\"reducedExpireDurationMillis\":1500,\"enableNeoCoreImage\":true}");

        long now = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        // The record spans now-100 to now, well inside the window queried below.
        params.put("request_start_time", now - 100L);
        params.put("request_end_time", now);
        params.put("color_tag", "ffp_home");
        NetReportCache.getInstance().addRecord(
                new AbsNetReportProvider.ReportItem(params, new JSONObject().put("net_elapsed_time", 100)), now);

        // The window from now-1000 to now+1000 contains the record's whole span.
        List<AbsNetReportProvider.ReportItem> items = providers.get(0).getByTimeRange(now - 1000, now + 1000);
        assertEquals(1, items.size());
        assertEquals("ffp_home", items.get(0).params.get("color_tag"));
        assertEquals(100, items.get(0).json.getInt("net_elapsed_time"));

        RequestStats failed = new RequestStats();
        // The false argument is the case the test treats as a failed image load.
        RequestStats.notifyFinished(failed, false);
        assertTrue(NetReportCache.getInstance().pendingImages.contains(failed));
    }
}
