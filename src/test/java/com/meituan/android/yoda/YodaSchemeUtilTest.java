/*
 * Feeds verification outcomes into the receiver and activities and records every listener callback
 * as one string in calls. One assertion can then check the callback kind, the request code and the
 * payload. The YodaSchemeUtil flags, the receiver's registered flag and the listener list all
 * survive between tests, so setUp resets them before each test. The cases are a failed result, a
 * second start while one page is open, and a page closed without any result.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.android.yoda.activity.YodaKNBActivity;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaSchemeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/** How a verification's outcome reaches the waiting listeners. */
@RunWith(RobolectricTestRunner.class)
public class YodaSchemeUtilTest {

    /**
     * Each callback appends one line, and the copy-on-write list can be read by the polling loop
     * while callbacks add to it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Formats each callback as its kind, request code and details; an error for rc-2 with code 121
     * becomes "error rc-2 121" followed by the message.
     */
    private final YodaResponseListener listener = new YodaResponseListener() {
        @Override
        public void onYodaResponse(String requestCode, String response) {
            calls.add("ok " + requestCode + " " + response);
        }

        @Override
        public void onError(String requestCode, Error error) {
            calls.add("error " + requestCode + " " + error.code + " " + error.message);
        }

        @Override
        public void onCancel(String requestCode) {
            calls.add("cancel " + requestCode);
        }
    };

    @Before
    public void setUp() {
        YodaSchemeUtil.getActivityStarted().set(false);
        YodaSchemeUtil.getTimeoutStarted().set(false);
        YodaSchemeUtil.YodaSchemeReceiver.registered.set(false);
        YodaRouterTransparentActivity.clearResponseListeners();
    }

    @Test
    public void failedVerificationGivesTheServerCodeAndMessageAndClearsTheListeners() {
        YodaRouterTransparentActivity.addResponseListener(listener);
        // handleResult reports for the request code held on the receiver, so it has to be set
        // before the result arrives.
        YodaSchemeUtil.YodaSchemeReceiver.requestCode = "rc-2";
        // errorCode -1 marks a failure, and e_code and e_msg become the Error's code and message,
        // as the assertion below shows.
        Intent result = new Intent(YodaKNBActivity.ACTION_RESULT).putExtra("errorCode", -1)
                .putExtra("e_code", 121).putExtra("e_msg", "验证次数过多");

        YodaSchemeUtil.YodaSchemeReceiver.handleResult(result, RuntimeEnvironment.getApplication());

        assertEquals("error rc-2 121 验证次数过多", calls.get(0));
        // After reporting, the listener list is empty and activityStarted is false again, so a
        // later verification can open a page.
        assertTrue(YodaRouterTransparentActivity.getResponseListeners().isEmpty());
        assertTrue(!YodaSchemeUtil.getActivityStarted().get());
    }

    @Test
    public void secondVerificationWhileOneIsOpenStartsNoSecondPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of started activities, so the next one seen is the verification route.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the app start opened
        }
        YodaConfirm.getInstance(app, listener).startConfirm("rc-3");
        // The second start, made while rc-3 is open, starts no activity but still adds its
        // listener, which gives two listeners.
        YodaConfirm.getInstance(app, listener).startConfirm("rc-4");

        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("rc-3", route.getData().getQueryParameter("requestCode"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, YodaRouterTransparentActivity.getResponseListeners().size());
    }

    @Test
    public void closingTheVerifyPageCancelsTheVerification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starting rc-5 leaves a listener waiting for the page built next for the same request
        // code.
        YodaConfirm.getInstance(app, listener).startConfirm("rc-5");
        Intent page = new Intent(app, YodaKNBActivity.class)
                .putExtra("url", "https://verify.online.example/v2/verify?requestCode=rc-5")
                .putExtra("requestCode", "rc-5");
        ActivityController<YodaKNBActivity> controller = Robolectric.buildActivity(YodaKNBActivity.class, page).setup();

        // Finishing and destroying the page without any result broadcast must reach the listener
        // as a cancel for rc-5.
        controller.get().finish();
        controller.pause().stop().destroy();
        // Polls up to 100 times, draining the main looper before each 20 ms sleep, until the
        // cancel arrives.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("cancel rc-5", calls.get(0));
    }
}
