/*
 * Opens the Recce cashier screen directly with a launchrecce deep link after the app's init
 * stages, then waits for it to finish. Without the runtime's host library or an offline bundle,
 * the screen must close by itself. It must also put the failing code into its result intent as the
 * errorCode string extra.
 */
package com.meituan.android.bizpaysdk.recce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.bizpaysdk.recce.framework.MTBizPayRecceActivity;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Recce cashier page starts its Recce runtime; without the native host library (or a bundle)
 * the runtime reports the failure and the page closes with that error for the H5 fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class RecceCashierTest {

    @Test
    public void recceCashierWithoutHostClosesWithRuntimeError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Consent, create-time init and the home stage, then an idle, as the app would run before
        // any payment.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();

        // The Recce page carries the trade in business_data, URL-encoded so its JSON stays one
        // query value.
        String page = "recce://bizpay/cashier?business_data=" + Uri.encode("{\"tradeno\":\"T300\"}");
        // The whole page URI is encoded again as the url parameter, so its own query survives
        // inside the deep link.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("meituanbizpayment://cashier/launchrecce?url=" + Uri.encode(page)));
        // Limits the intent to the app's own package.
        intent.setPackage(app.getPackageName());
        MTBizPayRecceActivity activity = Robolectric.buildActivity(MTBizPayRecceActivity.class, intent).setup().get();
        // Polls for up to 200 x 25 ms = 5 seconds, idling the main looper, until the screen
        // finishes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // A missing result intent leaves code null, which the assertion message prints as null.
        String code = result == null ? null : result.getStringExtra("errorCode");
        // 1002: host library unavailable, 1004: no offline bundle
        assertTrue(String.valueOf(code), "1002".equals(code) || "1004".equals(code));
    }
}
