/*
 * Sends JSON requests for the showAppToast API through BridgeCalls, then inspects the returned
 * answer string and the toasts that ShadowToast recorded.
 */
package com.rentenia.android.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The bridge's showAppToast (the app's KLToast) shows a toast, and refuses one without a title. */
@RunWith(RobolectricTestRunner.class)
public class AppToastBridgeTest {

    private static String call(String request) throws InterruptedException {
        String answer = BridgeCalls.call(request);
        // The main looper is drained after each call, so a toast posted there is counted before
        // the test asserts.
        ShadowLooper.idleMainLooper();
        return answer;
    }

    @Test
    public void showAppToastWithoutTitleFails() throws Exception {
        String answer = call("{\"name\":\"showAppToast\",\"args\":{\"title\":\"\"}}");
        // The reply only has to contain 1000 somewhere; passing it as the assert message prints
        // the full reply on failure.
        assertTrue(answer, answer.contains("1000"));
    }

    @Test
    public void showAppToastShowsTheToast() throws Exception {
        String answer = call("{\"name\":\"showAppToast\",\"args\":{\"title\":\"saved\"}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
