/*
 * Builds the Recce router screen from a router deep link whose page carries a session id. It
 * checks that the router starts the Recce screen with that page unchanged. A result handed back to
 * the router is turned into a CashierResult and given to the delegate stored under that session
 * id, after which the router finishes. The delegate registry is shared state, so tearDown clears
 * the entry.
 */
package com.meituan.android.bizpaysdk.recce.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.utils.BizPayInterceptorManager;
import com.meituan.msi.BridgeCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The Recce cashier's router opens the Recce screen and hands its result to the session's delegate. */
@RunWith(RobolectricTestRunner.class)
public class MTBizPayRecceRouterActivityTest {

    @After
    public void tearDown() {
        // Puts null under S400 so the delegate does not outlive this test.
        BizPayInterceptorManager.INSTANCE.putDelegate("S400", null);
    }

    @Test
    public void routerOpensTheRecceCashierAndReportsItsFailure() throws Exception {
        BridgeCalls.startApp();
        AtomicReference<CashierResult> result = new AtomicReference<>();
        // The key matches session_id in business_data, and the result must reach the delegate
        // stored under it.
        BizPayInterceptorManager.INSTANCE.putDelegate("S400", result::set);
        String page = "recce://bizpay/cashier?business_data="
                + Uri.encode("{\"tradeno\":\"T400\",\"pay_token\":\"P4\",\"session_id\":\"S400\"}");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("meituanbizpayment://cashier/router?url=" + Uri.encode(page)));
        MTBizPayRecceRouterActivity router = Robolectric.buildActivity(MTBizPayRecceRouterActivity.class, intent).setup().get();

        // The Recce screen is started during setup, so its intent is already recorded.
        Intent recce = shadowOf(router).getNextStartedActivity();
        assertNotNull(recce);
        assertEquals("/launchrecce", recce.getData().getPath());
        // The page URI passes through unchanged as the url parameter of the /launchrecce link.
        assertEquals(page, recce.getData().getQueryParameter("url"));

        // RESULT_OK with a JSON payload whose payResult is fail, which is the case being checked.
        shadowOf(router).receiveResult(recce, Activity.RESULT_OK,
                new Intent().putExtra("resultData", "{\"payResult\":\"fail\"}"));
        // Polls for up to 2 seconds, idling the main looper, until the delegate has a result.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(router.isFinishing());
        assertEquals(CashierResultValue.CASHIER_RESULT_VALUE_FAILED, result.get().cashierResultValue);
        // A failed payResult must map to a failed result with error code 400 and the trade number
        // taken from business_data.
        assertEquals(400L, result.get().errorCode);
        assertEquals("T400", result.get().tradeNo);
    }
}
