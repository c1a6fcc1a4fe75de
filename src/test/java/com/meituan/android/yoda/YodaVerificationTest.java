package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.activity.YodaKNBActivity;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.meituan.android.yoda.util.YodaSchemeUtil;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.network.errorhandling.ServerException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The passport server asks for risk verification (an error carrying a request code): the verification
 * opens on its yoda:// route, the router opens the verification page of that request code, and the
 * page's passed result is written into the request parameters that are sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class YodaVerificationTest {

    @Before
    public void setUp() {
        YodaSchemeUtil.getActivityStarted().set(false);
        YodaSchemeUtil.getTimeoutStarted().set(false);
        YodaSchemeUtil.YodaSchemeReceiver.registered.set(false);
        YodaRouterTransparentActivity.clearResponseListeners();
    }

    @Test
    public void verificationAskedByTheServerOpensTheVerifyPageAndResendsWithItsResult() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServerException error = new ServerException(1201, "需要安全验证");
        error.setRequestCode("rc-1");
        error.setSessionToken("session-1");
        Map<String, String> params = new HashMap<>();
        AtomicReference<Map<String, String>> resent = new AtomicReference<>();

        // params starts empty, and the resend callback stores whatever map it is given so its
        // entries can be checked at the end.
        YodaVerifier.handleApiError(host, error, params, resent::set);
        // Running the posted main-looper work lets the route intent actually be started from the
        // host.
        ShadowLooper.idleMainLooper();

        Intent route = shadowOf(host).getNextStartedActivity();
        assertNotNull(route);
        assertEquals("yoda", route.getData().getScheme());
        assertEquals("/v2/verify", route.getData().getPath());
        assertEquals("rc-1", route.getData().getQueryParameter("requestCode"));

        // Only create is run, which is enough for the router to start the page and finish itself,
        // as asserted below.
        YodaRouterTransparentActivity router =
                Robolectric.buildActivity(YodaRouterTransparentActivity.class, route).create().get();
        Intent page = shadowOf(router).getNextStartedActivity();
        assertEquals(YodaKNBActivity.class.getName(), page.getComponent().getClassName());
        // The page URL carries rc-1 as its first query parameter, with further parameters after
        // the ampersand.
        assertTrue(page.getStringExtra("url").startsWith("https://verify.online.example/v2/verify?requestCode=rc-1&"));
        assertTrue(router.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to this package; errorCode 1 with responseCode resp-9 stands
        // for a passed verification.
        app.sendBroadcast(new Intent(YodaKNBActivity.ACTION_RESULT).setPackage(app.getPackageName())
                .putExtra("errorCode", 1).putExtra("responseCode", "resp-9"));
        // Polls up to 100 times, draining the looper and then sleeping 20 ms, until the resend
        // callback has fired.
        for (int i = 0; i < 100 && resent.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The resent map holds the original request code together with the response code taken
        // from the broadcast.
        assertEquals("rc-1", resent.get().get("requestCode"));
        assertEquals("resp-9", resent.get().get("responseCode"));
    }
}
