/*
 * Runs the fingerprint page inside a Robolectric activity with the sensor shadowed, and records
 * every status the page sends to the callback registered for that activity. The first test brings
 * up the app's home stage, makes the sensor usable and lets a successful scan report before the
 * page closes. The second closes a page that was never started and checks that only the close is
 * reported.
 */
package com.meituan.android.pay.jshandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.msi.BridgeCalls;
import com.rentenia.android.sellermp.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fingerprint check page asks the system sensor (in the payment SDK's application) to verify
 * the user and reports to the page's callback: 0 when verified, 2 when the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintCheckTest {

    @Test
    public void verifiedFingerprintThenClosedPageAreReported() {
        Application app = RuntimeEnvironment.getApplication();
        // startApp must come before startHomeStage, and idling the main looper afterwards runs the
        // work they posted before the sensor or page is touched.
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        // Shadow.extract returns the Robolectric shadow behind the system FingerprintManager,
        // whose answers the next lines set.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // These set the shadow's answers to isHardwareDetected and hasEnrolledFingerprints, so the
        // page finds a sensor with fingerprints enrolled.
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);

        // setup carries the activity to resumed, so the fragment added below is shown and starts
        // at once.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Integer> statuses = new ArrayList<>();
        // The callback is keyed by the activity and keeps only the status, in the order reported.
        CallbackRegistry.putCallback(controller.get(), (status, immediately, value) -> statuses.add(status));
        // commitNow attaches the fragment synchronously, so it is live before the sensor reports
        // success.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FingerprintFragment.newInstance(1, "c1", "pay")).commitNow();

        // Makes the shadow deliver success to the running authentication, which the page reports
        // as 0.
        sensor.authenticationSucceeds();
        // Tearing the activity down closes the page and adds 2 after the 0.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList(0, 2), statuses);
    }

    @Test
    public void pageClosedBeforeItShowsStillReportsClosed() {
        BridgeCalls.startApp();
        // create alone leaves the activity unstarted, and no sensor is set up, so the page never
        // gets to verify anything.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        List<Integer> statuses = new ArrayList<>();
        CallbackRegistry.putCallback(controller.get(), (status, immediately, value) -> statuses.add(status));
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FingerprintFragment.newInstance(1, "c1", "pay")).commitNow();
        // Destroying straight from created still reports 2, exactly once.
        controller.destroy();
        assertEquals(Arrays.asList(2), statuses);
    }
}
