/*
 * Delivers a Horn config for "metrics_bg_exception", runs app init with consent, then calls the
 * apm init entry a second time so the cached switch is read. It then checks that the background
 * exception monitor is enabled, that the load score monitor is ready, and that the
 * "resource_watermark" service reports Java memory in use. The config is cleared in finally so the
 * switch does not stay on afterwards. A second test checks how levelName places scores against the
 * monitor's thresholds.
 */
package com.meituan.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.common.horn.Horn;
import com.meituan.metrics.common.LoadScoreMonitor;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.talmetia.android.wrapper.apm.MetricXAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** With the cached "metrics_bg_exception" switch on, apm.init starts the load monitor, which answers the "resource_watermark" service. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundExceptionMonitorTest {

    @Test
    public void apmInitStartsTheLoadMonitorBehindTheWatermarkService() throws Exception {
        // The config is delivered before app init so it is already cached when apmInit is called
        // again below.
        Horn.onConfigReceived("metrics_bg_exception", "{\"enable\":true,\"sample\":0,\"load_config\":{}}");
        try {
            PrivacyResult.prefs = null;
            PrivacyResult.saveResult(true);
            ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
            assertEquals("ok", AuroraReporter.results.get("apm.init"));
            // apm.init ran when the app was attached, before the switch was cached: run its entry again, as the next start would.
            MetricXAdapter.apmInit(RuntimeEnvironment.getApplication(), Metrics.getInstance().getMetricsConfig());
            assertTrue(BackgroundExceptionMonitor.getInstance().enabled);
            assertTrue(LoadScoreMonitor.instance().isReadyState());

            // Services are looked up by interface and key, and the first match is used; an empty
            // list makes get(0) throw.
            List<ResourceWatermark> services = ServiceLoaderManager.loadServices(ResourceWatermark.class, "resource_watermark");
            JSONObject report = services.get(0).watermark();
            JSONObject info = report.getJSONArray("info").getJSONObject(0);
            // The first entry of the info array must report a positive Java memory figure.
            assertTrue(report.toString(), info.getLong("appUsedJavaMemByte") > 0);
        } finally {
            // Passing null clears the cached config.
            Horn.onConfigReceived("metrics_bg_exception", null);
        }
    }

    @Test
    public void loadScoresAreNamedByTheirThresholds() {
        LoadScoreMonitor monitor = LoadScoreMonitor.instance();
        // A score of -1 maps to NONE.
        assertEquals("NONE", monitor.levelName(-1));
        // One below middleScore is LOW while middleScore itself is MID, so each threshold is the
        // inclusive lower bound of its level.
        assertEquals("LOW", monitor.levelName(monitor.middleScore - 1));
        assertEquals("MID", monitor.levelName(monitor.middleScore));
        assertEquals("HIGH", monitor.levelName(monitor.highScore));
    }
}
