package com.meituan.android.bizpaysdk.recce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.common.horn.Horn;
import com.meituan.msi.BridgeCalls;
import com.rentenia.android.sellermp.MainApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A payment from a source whose Horn config enables the Recce cashier is routed to the Recce cashier with its bundle. */
@RunWith(RobolectricTestRunner.class)
public class RecceCashierPayTest {

    @After
    public void tearDown() {
        Horn.onConfigReceived("bizpay_recce_mall", null);
        Horn.onConfigReceived("bizpay_sdk_recce_config", null);
    }

    @Test
    public void enabledSourcePaysThroughTheRecceCashierRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        Horn.onConfigReceived("bizpay_sdk_recce_config", "{\"hornlist\":[\"bizpay_recce_mall\"]}");
        Horn.onConfigReceived("bizpay_recce_mall",
                "{\"enabled\":true,\"pay_cashier_sdk_source\":\"mall\",\"bundleList\":[\"cashier_mall\"]}");

        MTBizPayManager.INSTANCE.pay("prod", "T600", "P6", "mall", "seller", "1.0", "", null, null, null, null, null,
                result -> { });
        Intent router = shadowOf(app).getNextStartedActivity();
        assertNotNull(router);
        assertEquals("/router", router.getData().getPath());
        Uri page = Uri.parse(router.getData().getQueryParameter("url"));
        assertEquals("/cashier_mall", page.getPath());
        assertEquals("T600", new JSONObject(page.getQueryParameter("business_data")).getString("tradeno"));
    }
}
