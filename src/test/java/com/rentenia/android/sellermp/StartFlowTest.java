/*
 * Walks the start path in Robolectric. On a first start the splash is replaced by the privacy
 * dialog, and agreeing saves consent and opens MainActivity. Refusing twice clears the app's data.
 * With consent saved, the splash moves on to MainActivity by itself. Each test drops
 * PrivacyResult's cached store first so no earlier answer carries over.
 */
package com.rentenia.android.sellermp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rentenia.android.splash.core.SplashActivity;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.rentenia.android.ui.klprivacydialog.ui.PrivacyDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: the Application, the privacy gate, the splash and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private Application app;

    @Before
    public void setUp() {
        PrivacyResult.prefs = null;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartPutsUpThePrivacyGate() throws Exception {
        assertTrue(app instanceof MainApplication);
        assertFalse(PrivacyResult.getResult());
        // Robolectric may have no ActivityThread. The null check turns that case into an assertion
        // failure rather than a NullPointerException.
        Instrumentation inst = RuntimeEnvironment.getActivityThread() == null ? null
                : ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        assertNotNull(inst);
        // Instantiating through the instrumentation runs the app's activity substitution, which is
        // where the privacy gate takes the splash's place.
        Object launched = inst.newActivity(app.getClassLoader(), SplashActivity.class.getName(), new Intent());
        assertTrue(launched instanceof PrivacyDialogActivity);
    }

    @Test
    public void agreeOpensTheMainScreen() {
        PrivacyDialogActivity gate = Robolectric.buildActivity(PrivacyDialogActivity.class).setup().get();
        // The click both saves consent and starts MainActivity. The started intent is read from
        // the application's shadow.
        gate.findViewById(R.id.kl_privacy_positive).performClick();
        assertTrue(PrivacyResult.getResult());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refuseTwiceClearsTheAppData() {
        PrivacyDialogActivity gate = Robolectric.buildActivity(PrivacyDialogActivity.class).setup().get();
        gate.findViewById(R.id.kl_privacy_negative).performClick();
        // The first refusal does not end anything; the dialog asks once more.
        assertTrue(gate.isSecondPrompt());
        gate.findViewById(R.id.kl_privacy_negative).performClick();
        assertFalse(PrivacyResult.getResult());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The second refusal ends in the app's user data being cleared, which Robolectric's
        // ActivityManager shadow records.
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
    }

    @Test
    public void laterStartGoesFromSplashToTheMainScreen() throws Exception {
        // Consent is saved and the appCreate stage has run before the splash is built, as on a
        // start after the user has agreed.
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // The splash starts the next screen later. The loop idles the main looper for up to 100
        // rounds of 20 ms until an intent shows up.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
