/*
 * Calls app-implemented bridge adapters through the dispatcher after startApp, using a page portal
 * built in setUp. The scan test builds its own portal whose ApiContext records the intent the
 * scanner API starts and answers it at once with RESULT_OK plus result_url and barcode_format
 * extras. The test can then check the reply's result and scanType as well as the intent that was
 * launched.
 */
package com.meituan.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Business adapters the app implements, reached through the dispatcher (scan, request config, session, intents). */
@RunWith(RobolectricTestRunner.class)
public class BusinessAdaptersTest {
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        // Each test gets a fresh portal on a new activity.
        portal = BridgeCalls.pagePortal();
    }

    @Test
    public void scanCodeOpensTheAppsScannerAndAnswersItsResult() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Intent[] started = new Intent[1];
        ApiPortal scanPortal = new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return activity;
            }

            public Lifecycle.State getLifecycleState() {
                return Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return activity;
            }

            // Calls back with the result right away, in place of a scanner activity that returns.
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                started[0] = intent;
                callback.onActivityResult(Activity.RESULT_OK,
                        new Intent().putExtra("result_url", "6901234567892").putExtra("barcode_format", "EAN_13"));
            }
        }).build();
        String answer = BridgeCalls.call(scanPortal, "{\"name\":\"scanCode\",\"args\":{}}");
        // The extras map onto the reply: result_url becomes result and barcode_format becomes
        // scanType.
        assertTrue(answer, answer.contains("\"result\":\"6901234567892\"") && answer.contains("\"scanType\":\"EAN_13\""));
        // The scanner intent is expected to target this app's own package.
        assertEquals(activity.getPackageName(), started[0].getPackage());
        assertTrue(started[0].getDataString(), started[0].getDataString().contains("scanQRCodeForResult"));
    }

    @Test
    public void requestConfigAndSessionComeFromTheApp() throws Exception {
        // resultKeys asks for both headers and params; the reply is checked for a deviceno key and
        // platform android.
        String config = BridgeCalls.call(portal, "{\"name\":\"getCommonRequestConfigSync\",\"scope\":\"kl\","
                + "\"args\":{\"resultKeys\":[\"headers\",\"params\"]}}");
        assertTrue(config, config.contains("\"deviceno\":") && config.contains("\"platform\":\"android\""));
        String session = BridgeCalls.call(portal, "{\"name\":\"getLXSessionId\",\"scope\":\"kl\",\"args\":{}}");
        assertTrue(session, session.contains("\"lxSessionId\":\""));
    }

    @Test
    public void intentWithoutTargetIsRefused() throws Exception {
        // args carry no target, so the call is expected to fail with errno 1003.
        String answer = BridgeCalls.call(portal, "{\"name\":\"sendIntent\",\"scope\":\"kl\",\"args\":{}}");
        assertTrue(answer, answer.contains("\"errno\":1003"));
    }
}
