/*
 * Runs consent, create-time init and the home stage, idles the main looper, then checks that the
 * payment SDK's init left every piece in place. Both Recce init flags must be set and a cashier
 * bridge provider must be present. pay.bizpay must be registered with a signature and be produced
 * as MTKNBRequestBizPaymentJsHandler.
 */
package com.meituan.android.bizpaysdk.recce;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.bizpaysdk.knbbridge.MTKNBRequestBizPaymentJsHandler;
import com.meituan.android.cashier.bridge.CashierBridge;
import com.meituan.android.recce.RecceManager;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment SDK's init task sets up the cashier bridge, the "pay.bizpay" handler and the Recce runtime. */
@RunWith(RobolectricTestRunner.class)
public class RecceInitTest {

    @Test
    public void sdkInitTaskStartsTheRecceRuntime() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        ((MainApplication) app).startHomeStage();
        // Tasks the init stages posted run here, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RecceInitializer.initialized);
        assertTrue(RecceManager.initialized);
        assertNotNull(CashierBridge.provider);
        assertNotNull(JsHandlerFactory.getSignature("pay.bizpay"));
        assertTrue(JsHandlerFactory.createJsHandler("pay.bizpay") instanceof MTKNBRequestBizPaymentJsHandler);
    }
}
