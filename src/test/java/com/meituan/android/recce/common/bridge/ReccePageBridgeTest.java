/*
 * Builds a Recce context on a resumed Robolectric activity after BridgeCalls.startApp and the home
 * stage, then calls the page bridges env, MSI, openPage, KNB and closePage through its bridge
 * handler. Asynchronous bridges go through the call helper, which waits for the callback. Started
 * activities are read back from the activity's shadow and closing from isFinishing, and every test
 * destroys its context in finally.
 */
package com.meituan.android.recce.common.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.host.AsyncCallback;
import com.meituan.msi.BridgeCalls;
import com.rentenia.android.sellermp.MainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** A Recce page script reads its environment, calls an MSI API and opens another page through the page's bridges. */
@RunWith(RobolectricTestRunner.class)
public class ReccePageBridgeTest {

    /**
     * Sends an asynchronous bridge call and returns the success body as UTF-8 text, "fail " plus
     * the error on failure, or null if nothing came back.
     */
    private static String call(RecceContext recce, String bridge, String args) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        recce.bridgeHandler.asyncInvokeBridge(bridge, args, new AsyncCallback() {
            public void onSuccess(byte[] data) {
                answer.set(new String(data, StandardCharsets.UTF_8));
            }

            public void onFail(String error) {
                answer.set("fail " + error);
            }
        });
        // At most 100 rounds of 20 ms, about 2 seconds, idling the main looper each round so
        // callbacks posted to it run.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void envMsiAndOpenPageAnswerThePageScript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity, not the application, is the context, so openPage and closePage have a page
        // to start from and to finish.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecceContext recce = new RecceContext(page, RecceContext2.newBuilder(app, "recce://bizpay/cashier", "bizpay").build());
        try {
            // env answers synchronously with one JSON object holding the os name and the display
            // metrics.
            JSONObject env = new JSONObject(new String(recce.bridgeHandler.syncInvokeBridge("env", "[]"), StandardCharsets.UTF_8));
            assertEquals("ANDROID", env.getString("os"));
            assertTrue(env.toString(), env.has("displayWidth"));

            // an MSI API through the page's MSI bridge: no Bluetooth here, so the API's own error comes back
            String msi = call(recce, "MSI", "[\"getHeadsetStatus\",\"{}\",false,\"cb1\",\"default\"]");
            // The failure comes through onFail and carries the API's errno.
            assertTrue(msi, msi.startsWith("fail ") && msi.contains("\"errno\":59995"));

            // Robolectric records the started intent instead of launching it, so the test reads it
            // back from the page's shadow.
            assertEquals("open page success", call(recce, "openPage", "[\"meituanbizpayment://cashier/launch?trade_no=T9&noresult=1\"]"));
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertNotNull(opened);
            // The trade number survives into the intent's data URI.
            assertEquals("T9", opened.getData().getQueryParameter("trade_no"));
            // The intent is limited to the app's own package.
            assertEquals(app.getPackageName(), opened.getPackage());
        } finally {
            recce.destroy();
        }
    }

    @Test
    public void openPageOpensAPhoneLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecceContext recce = new RecceContext(page, RecceContext2.newBuilder(app, "recce://bizpay/cashier", "bizpay").build());
        try {
            // an opaque URL has no query parameters to read
            assertEquals("open page success", call(recce, "openPage", "[\"tel:10086\"]"));
            // The intent carries the whole URL as its data.
            assertEquals("tel:10086", shadowOf(page).getNextStartedActivity().getDataString());
        } finally {
            recce.destroy();
        }
    }

    @Test
    public void knbBridgeReachesThePaymentHandlerAndClosePageFinishesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecceContext recce = new RecceContext(page, RecceContext2.newBuilder(app, "recce://bizpay/cashier", "bizpay").build());
        try {
            // "pay.bizpay", registered at the payment SDK's init, refuses a request without trade number
            JSONObject knb = new JSONObject(call(recce, "KNB", "[\"pay.bizpay\",\"{\\\"pay_token\\\":\\\"P9\\\"}\",false,\"cb2\"]"));
            // The refusal still arrives through onSuccess, as JSON with status "fail" and the
            // SDK's invalid-data error code, which is why call returns text that parses.
            assertEquals("fail", knb.getString("status"));
            assertEquals(CashierResult.ERROR_CODE_INVALID_DATA, knb.getLong("errorCode"));

            // closePage answers with text that begins "close page success" and finishes the
            // activity.
            assertTrue(call(recce, "closePage", "[]").startsWith("close page success"));
            assertTrue(page.isFinishing());
        } finally {
            recce.destroy();
        }
    }
}
