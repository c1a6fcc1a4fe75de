/*
 * Drives the page router APIs the way a bundle's JS would, by handing JSON requests to an
 * MSIBridgeModule built on a ReactApplicationContext whose resumed host is a Robolectric activity.
 * Each test starts the bridge app first, registers the activity stack where open pages must be
 * listed, then builds activities in the order they should sit on the stack. Answers arrive
 * asynchronously, so the tests poll while idling the main looper instead of reading a return
 * value. Page ids in requests and answers are the activities' hashCode values.
 */
package com.meituan.android.mrn.msi.api.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.android.mrn.router.ActivityStack;
import com.meituan.android.mrn.router.OpenPageOption;
import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The mrn page router APIs as a page's JS calls them through the MSIBridge module: the open pages are listed, and closeWithParams closes the page. */
@RunWith(RobolectricTestRunner.class)
public class PageRouterApiTest {

    @Test
    public void listsOpenPagesAndClosesTheCaller() throws Exception {
        BridgeCalls.startApp();
        // mrn.init registers the activity stack once per process; each test has its own application.
        ActivityStack.getInstance().register(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Making this activity the host's resumed one ties both bridge calls to it, so
        // closeWithParams finishes this page.
        reactContext.onHostResume(page);
        MSIBridgeModule bridge = new MSIBridgeModule(reactContext);

        String list = call(bridge, "{\"name\":\"listContainers\",\"scope\":\"mrn\",\"args\":{}}");
        // The listing names each open page by its hashCode and marks it as native, so both strings
        // must appear; the answer itself is the assertion message.
        assertTrue(list, list.contains(String.valueOf(page.hashCode())) && list.contains("native"));

        call(bridge, "{\"name\":\"closeWithParams\",\"scope\":\"mrn\",\"args\":{\"params\":{}}}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void switchPageGoesBackToThePageClosingThoseAbove() throws Exception {
        BridgeCalls.startApp();
        // mrn.init registers the activity stack once per process; each test has its own application.
        ActivityStack.getInstance().register(RuntimeEnvironment.getApplication());
        // Built first, so bottom lies under top in the registered stack.
        Activity bottom = Robolectric.buildActivity(Activity.class).setup().get();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Only top is resumed: the request comes from the top page, asking to go back down to
        // bottom.
        reactContext.onHostResume(top);

        // The id is bottom's hashCode, the same form listContainers reports.
        String answer = call(new MSIBridgeModule(reactContext),
                "{\"name\":\"switchPage\",\"scope\":\"mrn\",\"args\":{\"id\":\"" + bottom.hashCode() + "\",\"url\":\"x://none\"}}");
        // Going back finishes every page above the target, here just top, and leaves the target
        // alive; the answer names startActivity.
        assertTrue(answer, answer.contains("startActivity"));
        assertTrue(top.isFinishing());
        assertFalse(bottom.isFinishing());
    }

    @Test
    public void openUrlWithResultOpensThePageForAResultInsideTheApp() throws Exception {
        // No stack registration here, since opening for a result needs only the resumed page.
        BridgeCalls.startApp();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.onHostResume(page);

        // Both callbacks are null, so the outcome is read from the shadow activity instead of an
        // answer.
        new MSIBridgeModule(reactContext).doInvokeApi("{\"name\":\"openUrlWithResultCustom\",\"scope\":\"mrn\","
                + "\"args\":{\"url\":\"appscheme://www.app.example/next\",\"params\":{\"id\":\"7\"}}}", null, null);
        ShadowActivity.IntentForResult opened = null;
        // Poll up to 100 rounds of 20 ms, about 2 s, idling the main looper each round so a posted
        // start runs, until an intent started for a result shows up.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            opened = Shadows.shadowOf(page).getNextStartedActivityForResult();
        }
        assertNotNull(opened);
        // The id 7 in params is appended to the url as the query id=7, the request code is
        // OpenPageOption's default, and the package is pinned to the page's own so the intent
        // stays inside the app.
        assertEquals(OpenPageOption.DEFAULT_REQUEST_CODE, opened.requestCode);
        assertEquals("appscheme://www.app.example/next?id=7", opened.intent.getDataString());
        assertEquals(page.getPackageName(), opened.intent.getPackage());
    }

    /**
     * Sends one request and waits for its first argument as text. The one-element array lets the
     * anonymous callback write the result back; the same callback serves success and failure, so
     * either answer ends the wait.
     */
    private static String call(MSIBridgeModule bridge, String request) throws InterruptedException {
        final String[] answer = new String[1];
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                answer[0] = String.valueOf(args[0]);
            }
        };
        bridge.doInvokeApi(request, callback, callback);
        // At most 100 × 20 ms, about 2 s; each round idles the main looper so work the bridge
        // posted there runs.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // With no answer by then String.valueOf gives "null", so callers fail on their own
        // assertion with a message instead of a NullPointerException.
        return String.valueOf(answer[0]);
    }
}
