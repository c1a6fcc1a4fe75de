/*
 * Drives the payment SDK through the app's own start-up and checks what a pay call does: which
 * cashier screen it opens, which result the delegate and the local broadcast carry, which server
 * path it asks, and that an empty trade number is refused without opening anything. setUp runs
 * before each test. It stores privacy consent and runs the app's start stages, so the start-up
 * work, including the SDK's init, has run before pay is called. Every test reads its outcome from
 * the result reference that the delegate fills.
 */
package com.meituan.android.bizpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResultDelegate;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.manager.export.MTBizPaySDKInit;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.ui.MTBizPayCommonActivity;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/** A payment request from the app's payment SDK, answered by the cashier stand-in as unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestTest {

    private Application app;
    /**
     * Holds the last CashierResult given to the delegate. JUnit creates a new instance for each
     * test, so results do not carry over between tests.
     */
    private final AtomicReference<CashierResult> result = new AtomicReference<>();
    private final MTBizPayResultDelegate delegate = new MTBizPayResultDelegate() {
        @Override
        public void mtBizPayResult(CashierResult cashierResult) {
            result.set(cashierResult);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static prefs field is reset before consent is saved, because static state outlives
        // each test's application.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        ((MainApplication) app).startHomeStage();
        // Runs the work that the start stages queued on the main looper before any test body
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cashierAnswersUnpaidAndTheResultIsBroadcast() throws Exception {
        // The reporter's results map must record "ok" for the SDK's init step, which shows that
        // setUp's start-up ran it.
        assertEquals("ok", AuroraReporter.results.get("mtbizpaysdk.init"));
        final AtomicReference<String> broadcast = new AtomicReference<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(intent.getStringExtra("mt_biz_pay_action_pay_result_data"));
            }
        }, new IntentFilter("mt_biz_pay_action_pay_result"));
        // Trade number T100 is passed with null optional arguments. The pay call is expected to
        // start the cashier activity rather than answer at once.
        MTBizPayManager.INSTANCE.pay("prod", "T100", "P1", "native", "seller", "1.0", "", null, null, null, null, null,
                delegate);
        Intent cashier = shadowOf(app).getNextStartedActivity();
        assertNotNull(cashier);
        // The launch intent's data URI must carry the trade number that was given to pay.
        assertTrue(cashier.getDataString(), cashier.getDataString().startsWith("meituanbizpayment://cashier/launch?trade_no=T100"));
        // Building the activity from that intent makes the cashier run, and its result arrives
        // asynchronously.
        Robolectric.buildActivity(MTBizPayCommonActivity.class, cashier).setup();
        // Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each round,
        // until both the delegate result and the broadcast have arrived.
        for (int i = 0; i < 200 && (result.get() == null || broadcast.get() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The request fails, so the delegate receives the failed value with the request-error code
        // and the same trade number.
        assertEquals(CashierResultValue.CASHIER_RESULT_VALUE_FAILED, result.get().cashierResultValue);
        assertEquals(CashierResult.ERROR_CODE_REQUEST_ERROR, result.get().errorCode);
        assertEquals("T100", result.get().tradeNo);
        assertTrue(broadcast.get(), broadcast.get().contains("CASHIER_RESULT_VALUE_FAILED"));
    }

    @Test
    public void cashierIsAskedAtTheConfiguredPayHost() throws Exception {
        final AtomicReference<String> asked = new AtomicReference<>();
        // Starts a server on the loopback address, with port 0 so the system picks a free port. It
        // records the method and path of each request and answers 500 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            // Re-initialises the SDK with the server's address as the pay host, so the cashier's
            // request lands on the local server.
            MTBizPaySDKInit.init(app, 1, "seller", "prod", "http://localhost:" + server.getAddress().getPort(), null, null);
            MTBizPayManager.INSTANCE.pay("prod", "T200", "P2", "native", "seller", "1.0", "", null, null, null, null,
                    null, delegate);
            // Takes the activity intent that pay started and builds the cashier from it.
            Robolectric.buildActivity(MTBizPayCommonActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            for (int i = 0; i < 200 && result.get() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The server is stopped in finally, so its port is released even when setup or the
            // wait throws.
            server.stop(0);
        }
        // The cashier must have POSTed to this path under the configured host.
        assertEquals("POST /icashier/b/cashierinfo", asked.get());
    }

    @Test
    public void emptyTradeNumberIsRejectedAtOnce() {
        // With an empty trade number, the delegate is answered synchronously with the invalid-data
        // code. No polling is needed, and no activity may be started.
        MTBizPayManager.INSTANCE.pay("prod", "", "P1", "native", "seller", "1.0", "", null, null, null, null, null,
                delegate);
        assertEquals(CashierResult.ERROR_CODE_INVALID_DATA, result.get().errorCode);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
