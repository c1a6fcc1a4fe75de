/*
 * Seeds the launch guard's SharedPreferences as if earlier starts had crashed, then runs
 * MainApplication.startLaunchGuard. It checks whether LaunchDefender suspends the start and routes
 * SplashActivity to SafeModeActivity. The guard's singleton and flags are static, so setUp clears
 * them before each test.
 */
package com.rentenia.android.sellermp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meituan.metrics.LaunchDefender;
import com.meituan.metrics.LaunchEndMonitor;
import com.meituan.metrics.MetricsUtils;
import com.meituan.metrics.SafeModeActivity;
import com.rentenia.android.splash.core.SplashActivity;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch guard: after repeated crashed starts the app opens in secure mode. */
@RunWith(RobolectricTestRunner.class)
public class SecureModeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Privacy consent is saved so the start is not held at the privacy gate. The following
        // three lines reset static guard state that an earlier test may have left.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        LaunchDefender.instance = null;
        LaunchEndMonitor.launchEnded = false;
        MetricsUtils.taskState = 0;
    }

    /** The guard's store as the previous starts left it: the last one never finished, after a crash. */
    private SharedPreferences crashedStarts(int count) {
        // The file name must match the guard's own store, or the seeded values go unread.
        SharedPreferences prefs = app.getSharedPreferences("sp_lch_defend_global_unique_v1", Context.MODE_PRIVATE);
        prefs.edit().putInt("first_start", 0).putInt("enable", 1).putInt("enable_safe_mode", 1)
                .putInt("launch_stat", 1).putString("reason", "crash").putInt("launch_exp_count", count)
                .putLong("lch_last_exp_time", System.currentTimeMillis()).commit();
        return prefs;
    }

    @Test
    public void repeatedCrashesOpenTheSecureModeScreen() throws Exception {
        // Three earlier exceptions are recorded. The guard counts this start as the fourth and
        // suspends it.
        SharedPreferences prefs = crashedStarts(3);
        ((MainApplication) app).startLaunchGuard();
        assertTrue(LaunchDefender.getInstance().isSuspended());
        assertEquals(4, prefs.getInt("launch_exp_count", 0));
        android.app.Instrumentation inst =
                ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        // The activity is created through the instrumentation so the app's activity substitution
        // applies. Asking for the splash yields the secure-mode screen.
        Object launched = inst.newActivity(app.getClassLoader(), SplashActivity.class.getName(), new Intent());
        assertTrue(launched instanceof SafeModeActivity);
    }

    @Test
    public void oneCrashDoesNotSuspendTheStart() {
        SharedPreferences prefs = crashedStarts(0);
        ((MainApplication) app).startLaunchGuard();
        assertFalse(LaunchDefender.getInstance().isSuspended());
        // With no earlier exceptions, the count only rises to 1 and the start goes on.
        assertEquals(1, prefs.getInt("launch_exp_count", 0));
    }
}
