/*
 * Runs app creation with privacy accepted and checks that statistics.init reported ok. It then
 * reports a click through ClickTracker and finds the click in the pending queue by its val_bid.
 * The event must carry type MC, the page cid, the current session as msid, and the channel taken
 * from the manifest. Renewing the session must give a new value, and after the main looper runs,
 * that value must be stored as session in the lx service.
 */
package com.meituan.android.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.sellermp.utils.ClickTracker;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * After statistics.init, the app's click event is queued under the current session with the manifest's channel, and a
 * new session reaches the "lx" store.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void aClickIsQueuedWithTheSessionAndANewSessionIsMirrored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("statistics.init"));

        ClickTracker.reportClick(app, "b_stats_test_click", "c_stats_test");
        JSONObject click = null;
        // The loop keeps the last matching event, not the first. The assertions below apply to
        // that event.
        for (JSONObject event : Statistics.pendingEvents()) {
            if ("b_stats_test_click".equals(event.optString("val_bid"))) {
                click = event;
            }
        }
        assertNotNull(click);
        assertEquals("MC", click.getString("nm"));
        assertEquals("c_stats_test", click.getString("val_cid"));
        assertEquals(Statistics.getSession(), click.getString("msid"));
        // the channel of the manifest's meta-data
        assertEquals("official", click.getString("ch"));

        String old = Statistics.getSession();
        String renewed = Statistics.renewSession();
        // Idles the main looper before the lx store is read, so that work the renewal posted there
        // has run.
        ShadowLooper.idleMainLooper();
        assertNotEquals(old, renewed);
        assertEquals(renewed, TalmeTiaProxy.INSTANCE.getService("lx").get("session", ""));
    }
}
