/*
 * Checks that the receiver passes local broadcasts of the event-notify action on to delegates. One
 * test sends them to an open cashier screen. The other sends them to a delegate added after an
 * early registration made while the pay manager had no application. Broadcasts are sent with
 * sendBroadcastSync, so delivery has finished before the assertions run.
 */
package com.meituan.android.bizpaysdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;
import com.meituan.android.bizpaysdk.ui.MTBizPayCommonActivity;
import com.meituan.msi.BridgeCalls;
import com.rentenia.android.sellermp.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/** The H5 cashier page's events reach the open cashier screen through the KNB receiver. */
@RunWith(RobolectricTestRunner.class)
public class MTBizPayKNBReceiverTest {

    @Test
    public void firstScreenEventFromThePageReachesTheCashier() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the app through the bridge helper rather than initAppCreate, then runs its home
        // stage and the work queued on the main looper.
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty lambda serves as the delegate, because this test only needs the cashier launch
        // intent.
        MTBizPayManager.INSTANCE.pay("prod", "T500", "P5", "native", "seller", "1.0", "", null, null, null, null, null,
                result -> { });
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull(launch);
        MTBizPayCommonActivity cashier = Robolectric.buildActivity(MTBizPayCommonActivity.class, launch).setup().get();
        // fmpLoaded is false on a new cashier. Only the broadcast below is expected to set it.
        assertFalse(cashier.fmpLoaded);

        // The event's trade number matches the one passed to pay.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("mt_biz_pay_event_notify")
                .putExtra("data", "{\"event\":\"FMP_LOADED\",\"tradeNo\":\"T500\"}"));
        assertTrue(cashier.fmpLoaded);
    }

    @Test
    public void registeringBeforeThePaySdkStartsDoesNotBlockALaterRegistration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets BizPayManager's private application field to null by reflection, so the first
        // registerReceiver2 call runs as if the pay SDK had not started.
        Field application = BizPayManager.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(BizPayManager.INSTANCE, null);
        MTBizPayKNBReceiver receiver = new MTBizPayKNBReceiver();
        receiver.registerReceiver2();

        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        AtomicReference<String> event = new AtomicReference<>();
        // A delegate keyed "cashier" records the message. It is added before the second
        // registration.
        receiver.putDelegate("cashier", (step, name, msg) -> event.set(msg));
        // Registers again after start-up. The broadcast below must still reach the delegate, so
        // the earlier attempt must not count as a completed registration.
        receiver.registerReceiver2();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("mt_biz_pay_event_notify")
                .putExtra("data", "{\"event\":\"FMP_LOADED\"}"));
        // The delegate receives the data extra's JSON text unchanged.
        assertEquals("{\"event\":\"FMP_LOADED\"}", event.get());
    }
}
