/*
 * Holds two tests of MRN pages reached by their standardmrn route after the app create with
 * privacy accepted. The first resolves the route to MRNStandardActivity through the package
 * manager, starts it, and checks that the scene delegate fails with the missing bundle's reason
 * and shows the error view. The second starts RunningPage, which returns a React context made by
 * the test, so a bridge call can run. A scanCode call made through the MSIBridge module must start
 * a scan screen for a result from the page, give no answer until that screen returns, and then
 * answer with the scanned value.
 */
package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * An MRN page opened by its route after the MRN init tasks; without its bundle the page shows its error view. A bridge
 * API that the page's JS calls through the MSIBridge module and that opens a screen for a result gets that result.
 */
@RunWith(RobolectricTestRunner.class)
public class MRNPageRouteTest {

    @Test
    public void pageWithoutItsBundleFailsToTheErrorView() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("mrn.init"));
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "appscheme://www.app.example/standardmrn?mrn_biz=demo&mrn_entry=home&mrn_component=HomePage"));
        // Limiting the intent to the app's own package makes the resolution check only this app's
        // manifest.
        route.setPackage(app.getPackageName());
        assertEquals(MRNStandardActivity.class.getName(),
                app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        MRNStandardActivity page = Robolectric.buildActivity(MRNStandardActivity.class, route).setup().get();
        assertEquals(MRNSceneCompatDelegate.STATE_FAILED, page.getSceneDelegate().state);
        // The reason names the bundle built from the route's mrn_biz and mrn_entry: demo and home
        // give rn_demo_home.
        assertEquals("bundle rn_demo_home is not available", page.getSceneDelegate().failReason);
        assertEquals(View.VISIBLE, page.findViewById(R.id.mrn_error_view).getVisibility());
    }

    /** An MRN page whose JS engine runs (the engine stand-in starts none): its React context is the test's. */
    public static class RunningPage extends MRNBaseActivity {
        /**
         * Static so the test can set the context before the activity is built;
         * getCurrentReactContext hands it back.
         */
        static ReactContext reactContext;

        @Override
        public ReactContext getCurrentReactContext() {
            return reactContext;
        }
    }

    @Test
    public void bridgeApiOpensAScreenFromThePageAndAnswersWithItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        RunningPage.reactContext = reactContext;
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "appscheme://www.app.example/standardmrn?mrn_biz=demo&mrn_entry=home&mrn_component=HomePage"));
        RunningPage page = Robolectric.buildActivity(RunningPage.class, route).setup().get();
        // Marks the page as the context's resumed host before the bridge call is made.
        reactContext.onHostResume(page);

        final String[] answer = new String[1];
        // Success and failure go to the same callback, so any answer lands in answer[0] as text.
        Callback callback = args -> answer[0] = String.valueOf(args[0]);
        new MSIBridgeModule(reactContext).doInvokeApi("{\"name\":\"scanCode\",\"args\":{}}", callback, callback);
        ShadowActivity.IntentForResult scan = null;
        // Polls up to 100 times, 20 ms apart, idling the main looper each time. It stops as soon
        // as a screen is started for a result or an answer arrives early; an early answer then
        // fails the next assertion with that answer as the message.
        for (int i = 0; i < 100 && scan == null && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            scan = Shadows.shadowOf(page).getNextStartedActivityForResult();
        }
        assertNotNull(answer[0], scan);
        assertTrue(scan.intent.getDataString(), scan.intent.getDataString().contains("scanQRCodeForResult"));
        assertNull(answer[0]);

        // Delivers the scanned value and its format as the scan screen's OK result. The bridge
        // must turn this into the result field of its answer.
        Shadows.shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_url", "6901234567892").putExtra("barcode_format", "EAN_13"));
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(answer[0], answer[0].contains("\"result\":\"6901234567892\""));
    }
}
