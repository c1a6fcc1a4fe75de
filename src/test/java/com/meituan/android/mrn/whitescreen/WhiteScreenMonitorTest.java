/*
 * Boots the application with consent given, loads the white-screen config and switches detection
 * on, then opens an MRN page whose bundle never renders. Advancing the main looper's clock past
 * the detection timeout runs the check, whose last report is read from the page's monitor. The
 * enable switch is a process-wide setting held by ConfigManager2.INSTANCE, so finally turns it off
 * again for tests that share the process.
 */
package com.meituan.android.mrn.whitescreen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.config.horn.WhiteScreenConfig;
import com.meituan.android.mrn.container.MRNStandardActivity;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** With white-screen detection on, an MRN page whose bundle never ran is reported white ("noRender") after the detection timeout. */
@RunWith(RobolectricTestRunner.class)
public class WhiteScreenMonitorTest {

    @Test
    public void pageThatNeverRenderedIsReportedWhite() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        WhiteScreenConfig.instance.init();
        ConfigManager2.INSTANCE.register("mrnWhiteScreen.enable", null, Boolean.class, true, new ArrayList<>(), null);
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "appscheme://www.app.example/standardmrn?mrn_biz=demo&mrn_entry=home&mrn_component=HomePage"));
        try {
            MRNStandardActivity page = Robolectric.buildActivity(MRNStandardActivity.class, route).setup().get();
            // Moves the main looper's clock forward by the timeout plus 100 ms, so a check posted
            // with that delay has run before the report is read.
            ShadowLooper.idleMainLooper(WhiteScreenConfig.getDetectionTimeout() + 100, TimeUnit.MILLISECONDS);
            // lastReportData holds only the most recent report, which here is the one from the
            // timed check.
            Map<String, Object> report = page.whiteScreenMonitor.checker.lastReportData;
            assertEquals("noRender", report.get("reason"));
            // isWhiteScreen is stored as the integer 1, not a boolean, so it is compared with the
            // int 1.
            assertEquals(1, report.get("isWhiteScreen"));
        } finally {
            ConfigManager2.INSTANCE.register("mrnWhiteScreen.enable", null, Boolean.class, false, new ArrayList<>(), null);
        }
    }
}
