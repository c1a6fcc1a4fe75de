/*
 * Starts the app's init path with privacy consent saved and waits until the crash-protection init
 * task reports ok to AuroraReporter under kl_crash_protect.ini. It then installs a Horn config for
 * the app type's item with continuous-crash protection and auto-clear switched on. The tests feed
 * crashes straight to CrashCatcher's uncaught-exception handler on a thread named worker. They
 * then check either that the app's user data was cleared or how many crash times remain stored
 * under java_crash_report_count.
 */
package com.rentenia.android.crashprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.meituan.android.aurora.AuroraReporter;
import com.meituan.snare.CrashCatcher;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Continuous-crash protection, set up by its init task: three Java crashes within a minute clear the app's data. */
@RunWith(RobolectricTestRunner.class)
public class CrashProtectionTest {

    @Test
    public void threeQuickCrashesClearTheAppData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        // Init finishes asynchronously, so the test polls up to 200 rounds of 20 ms for the task's
        // report, idling the main looper each time.
        for (int i = 0; i < 200 && !AuroraReporter.results.containsKey("kl_crash_protect.ini"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", AuroraReporter.results.get("kl_crash_protect.ini"));
        // The settings are nested under configs, keyed by the name of the first app type plus
        // _config.
        String item = AppType.getType(0).getName() + "_config";
        HornConfig.setConfig(new Gson().fromJson("{\"configs\":{\"" + item + "\":{"
                + "\"enable_continuous_crash_protect\":true,\"auto_clear_app_data\":true}}}",
                HornConfig.CrashProtectionConfig.class));
        // Three crashes back to back, milliseconds apart, all fall inside the one-minute window.
        for (int i = 0; i < 3; i++) {
            CrashCatcher.getInstance().uncaughtException(new Thread("worker"), new IllegalStateException("crash " + i));
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
    }

    @Test
    public void crashesKeptUnderALargerLimitAreTrimmedToTheNewLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        for (int i = 0; i < 200 && !AuroraReporter.results.containsKey("kl_crash_protect.ini"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String item = AppType.getType(0).getName() + "_config";
        HornConfig.setConfig(new Gson().fromJson("{\"configs\":{\"" + item + "\":{\"java_max_count_thresh\":50,"
                + "\"enable_continuous_crash_protect\":true,\"auto_clear_app_data\":true}}}",
                HornConfig.CrashProtectionConfig.class));
        // 60 crashes a second apart a day ago, stored while the limit was 60
        List<Long> old = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // The times run from 24 hours ago in one-second steps: the first is now minus 86 400
            // 000 ms, and the last is 59 s after it.
            old.add(System.currentTimeMillis() - 24 * 3600 * 1000L + i * 1000L);
        }
        CrashTimeStorage.getInstance().saveCrashTimes(old, "java_crash_report_count");
        // Recording this crash is what applies the limit of 50, set above, to the 60 saved times
        // plus this one.
        CrashCatcher.getInstance().uncaughtException(new Thread("worker"), new IllegalStateException("crash"));
        // Only the latest 50 stay, so the old ones cannot make the next crashes look continuous.
        assertEquals(50, CrashTimeStorage.getInstance().loadCrashTimes("java_crash_report_count").size());
    }
}
