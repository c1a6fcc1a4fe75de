/*
 * Sets Horn configs that turn the Recce cashier on for the mall source, then follows one payment
 * through every screen by hand. pay must open the router with a Recce page for the first bundle,
 * carrying the trade in business_data. The router opens the Recce screen, which finishes without a
 * runtime, and an H5 cashier intent is started. The router then closes without answering, so the
 * only answer to the caller comes from the H5 cashier. The second test checks the per-source
 * lookups of RecceHornConfig.
 */
package com.meituan.android.bizpaysdk.recce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.platform.horn.RecceHornConfig;
import com.meituan.android.bizpaysdk.recce.framework.MTBizPayRecceActivity;
import com.meituan.android.bizpaysdk.recce.framework.MTBizPayRecceRouterActivity;
import com.meituan.android.bizpaysdk.ui.MTBizPayCommonActivity;
import com.meituan.android.common.horn.Horn;
import com.meituan.msi.BridgeCalls;
import com.rentenia.android.sellermp.MainApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A payment from a source whose Horn config enables the Recce cashier is routed to the Recce cashier with its bundle;
 * without the Recce runtime the cashier falls back to the H5 cashier, whose answer (unpaid) is the caller's only one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecceCashierPayTest {

    /**
     * Null is passed for each key these tests set, so that later tests do not start from these
     * configs.
     */
    @After
    public void tearDown() {
        Horn.onConfigReceived("bizpay_recce_mall", null);
        Horn.onConfigReceived("bizpay_recce_shop", null);
        Horn.onConfigReceived("bizpay_sdk_recce_config", null);
    }

    @Test
    public void enabledSourcePaysThroughTheRecceCashierAndItsFallbackAnswersOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        // The master config lists which per-source Horn keys to read, and it is sent before the
        // mall config.
        Horn.onConfigReceived("bizpay_sdk_recce_config", "{\"hornlist\":[\"bizpay_recce_mall\"]}");
        // Enables Recce for source mall, with cashier_mall as its bundle.
        Horn.onConfigReceived("bizpay_recce_mall",
                "{\"enabled\":true,\"pay_cashier_sdk_source\":\"mall\",\"bundleList\":[\"cashier_mall\"]}");

        List<CashierResult> answers = new ArrayList<>();
        // The fourth argument, mall, is the source matched against pay_cashier_sdk_source.
        MTBizPayManager.INSTANCE.pay("prod", "T600", "P6", "mall", "seller", "1.0", "", null, null, null, null, null,
                answers::add);
        Intent router = shadowOf(app).getNextStartedActivity();
        assertNotNull(router);
        assertEquals("/router", router.getData().getPath());
        // The router carries the Recce page URI in its url parameter. The page path is the first
        // bundle, and business_data is JSON holding the trade number under tradeno.
        Uri page = Uri.parse(router.getData().getQueryParameter("url"));
        assertEquals("/cashier_mall", page.getPath());
        assertEquals("T600", new JSONObject(page.getQueryParameter("business_data")).getString("tradeno"));

        // The router, built from the recorded intent, in turn records the Recce screen's launch
        // intent.
        MTBizPayRecceRouterActivity routerPage = Robolectric.buildActivity(MTBizPayRecceRouterActivity.class, router).setup().get();
        Intent launch = shadowOf(routerPage).getNextStartedActivity();
        // The Recce screen is built from a copy of the launch intent.
        MTBizPayRecceActivity recce = Robolectric.buildActivity(MTBizPayRecceActivity.class, new Intent(launch)).setup().get();
        // Polls for up to 5 seconds until the Recce screen finishes on its own.
        for (int i = 0; i < 200 && !recce.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The H5 cashier launch for the same trade is recorded on the application.
        Intent fallback = shadowOf(app).getNextStartedActivity();
        assertNotNull(fallback);
        assertTrue(fallback.getDataString(), fallback.getDataString().startsWith("meituanbizpayment://cashier/launch?trade_no=T600"));
        // The test has to hand the Recce screen's result code and intent back to the router
        // itself.
        shadowOf(routerPage).receiveResult(launch, shadowOf(recce).getResultCode(), shadowOf(recce).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(routerPage.isFinishing());
        // The router has finished without calling the caller, which keeps the H5 answer the only
        // one.
        assertTrue(answers.isEmpty());

        Robolectric.buildActivity(MTBizPayCommonActivity.class, fallback).setup();
        // Polls for up to 5 seconds for the H5 cashier's answer.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one answer: failed, with a request error, for T600.
        assertEquals(1, answers.size());
        assertEquals(CashierResultValue.CASHIER_RESULT_VALUE_FAILED, answers.get(0).cashierResultValue);
        assertEquals(CashierResult.ERROR_CODE_REQUEST_ERROR, answers.get(0).errorCode);
        assertEquals("T600", answers.get(0).tradeNo);
    }

    @Test
    public void aSourceMissingFromTheMemoryCacheIsReadFromItsStoredConfig() {
        BridgeCalls.startApp();
        ((MainApplication) RuntimeEnvironment.getApplication()).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        // Both per-source keys are listed. The mall config has no enabled flag, and the shop
        // config has no pay_cashier_sdk_source, only a timeout and a bundle.
        Horn.onConfigReceived("bizpay_sdk_recce_config", "{\"hornlist\":[\"bizpay_recce_mall\",\"bizpay_recce_shop\"]}");
        Horn.onConfigReceived("bizpay_recce_mall", "{\"pay_cashier_sdk_source\":\"mall\",\"bundleList\":[\"cashier_mall\"]}");
        Horn.onConfigReceived("bizpay_recce_shop", "{\"bizpayTimeout\":\"5000\",\"bundleList\":[\"cashier_shop\"]}");
        // Idles so that work posted by the config updates has run before the lookups.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cashier_mall", RecceHornConfig.getFirstBundle("mall"));
        // The shop config is still found under source shop and gives its first bundle.
        assertEquals("cashier_shop", RecceHornConfig.getFirstBundle("shop"));
        // The timeout comes back as the string it was stored as.
        assertEquals("5000", RecceHornConfig.getTimeout("shop"));
    }
}
