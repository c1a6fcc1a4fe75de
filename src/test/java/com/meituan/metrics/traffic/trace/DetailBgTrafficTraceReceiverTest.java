/*
 * Drives DetailBgTrafficTraceReceiver with "bgTraffic" intents whose "type" extra names the
 * command, and feeds traffic records through TrafficMonitor. A record sent before "enableTrace" is
 * not counted; records after it add tx+rx to the "okhttp3" trace. "disableSaveTrace" stops
 * counting and stores the total under "trace_<date>_okhttp3" in the trace config store.
 * "disableCleanResetTrace" replaces the trace with an empty one and stores a total of 0.
 */
package com.meituan.metrics.traffic.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.metrics.traffic.TrafficMonitor;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.TrafficTraceManager;
import com.meituan.metrics.util.TimeUtil;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "bgTraffic" commands: tracing on counts the app's traffic per channel, a save keeps it, a clean reset drops it. */
@RunWith(RobolectricTestRunner.class)
public class DetailBgTrafficTraceReceiverTest {

    private static void command(Application app, String type) {
        // onReceive is called directly, so no broadcast is sent or registered.
        new DetailBgTrafficTraceReceiver().onReceive(app, new Intent("bgTraffic").putExtra("type", type));
    }

    private static void okhttpCall(long up, long down) {
        TrafficRecord record = new TrafficRecord("https://api.shop.test/poi/list");
        record.channel = "okhttp3";
        record.txBytes = up;
        record.rxBytes = down;
        TrafficMonitor.getInstance().onRecord(record);
    }

    @Test
    public void enableCountsSaveKeepsAndCleanResetDrops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);

        // Sent before tracing is on, so these 30 bytes must not show up in the total.
        okhttpCall(10, 20);
        command(app, "enableTrace");
        okhttpCall(100, 400);
        BaseTrafficTrace okhttp = (BaseTrafficTrace) TrafficTraceManager.getInstance().getTraces().get("okhttp3");
        // 100 + 400 = 500; the earlier 10 + 20 is absent.
        assertEquals(500, okhttp.getTotal());
        // the shark channel trace takes none of it
        assertEquals(0, ((BaseTrafficTrace) TrafficTraceManager.getInstance().getTraces().get("sharkSummary")).getTotal());

        command(app, "disableSaveTrace");
        // After the save command tracing is off, so these 2 bytes leave the total at 500.
        okhttpCall(1, 1);
        assertEquals(500, okhttp.getTotal());
        CIPStorageCenter store = CIPStorageCenter.instance(app, "new_metrics_trace_config", 2);
        String saved = store.getString("trace_" + TimeUtil.currentSysDate() + "_okhttp3", "");
        assertTrue(saved, saved.contains("\"total\":500"));

        command(app, "disableCleanResetTrace");
        // The trace is looked up again because the reset may have put a new object in the map; the
        // old reference is not reused.
        BaseTrafficTrace fresh = (BaseTrafficTrace) TrafficTraceManager.getInstance().getTraces().get("okhttp3");
        assertEquals(0, fresh.getTotal());
        saved = store.getString("trace_" + TimeUtil.currentSysDate() + "_okhttp3", "");
        // The saved entry for the day is overwritten with the reset total.
        assertTrue(saved, saved.contains("\"total\":0"));
    }
}
