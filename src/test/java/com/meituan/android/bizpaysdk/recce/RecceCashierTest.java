/*
 * Starts the app as the payment tests do, then opens the payment module's cashier activity through
 * its launch URI, whose url parameter carries an encoded inner page address. The first test waits
 * for the activity to finish by itself and reads the error code from its result intent. The second
 * test checks that an activity result delivered to the cashier activity reaches the callback given
 * to the bridge context's startActivityForResult.
 */
package com.meituan.android.bizpaysdk.recce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.bizpaysdk.recce.framework.MTBizPayRecceActivity;
import com.meituan.android.recce.common.bridge.msi.MsiActivityContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The Recce cashier page starts its Recce runtime; without the native host library (or a bundle)
 * the runtime reports the failure and the page closes with that error for the H5 fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class RecceCashierTest {

    @Test
    public void recceCashierWithoutHostClosesWithRuntimeError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the static prefs field before consent is saved, because static state outlives
        // each test's application.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();

        // The business_data JSON is encoded once inside the inner page URI. The whole page URI is
        // then encoded again as the launch URI's url parameter, so its own query stays a single
        // value.
        String page = "recce://bizpay/cashier?business_data=" + Uri.encode("{\"tradeno\":\"T300\"}");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("meituanbizpayment://cashier/launchrecce?url=" + Uri.encode(page)));
        // Setting the package limits resolution of the intent to this app.
        intent.setPackage(app.getPackageName());
        MTBizPayRecceActivity activity = Robolectric.buildActivity(MTBizPayRecceActivity.class, intent).setup().get();
        // Polls up to 200 times, 25 ms apart, running the main looper each round, until the
        // activity is finishing.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // A null result intent gives a null code. That fails the assertion below, with "null" as
        // its message.
        String code = result == null ? null : result.getStringExtra("errorCode");
        // 1002: host library unavailable, 1004: no offline bundle
        assertTrue(String.valueOf(code), "1002".equals(code) || "1004".equals(code));
    }

    @Test
    public void activityStartedForAnMsiApiOfTheCashierPageReturnsItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        // The inner page has no business data, because this test checks only the activity's result
        // routing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanbizpayment://cashier/launchrecce?url="
                + Uri.encode("recce://bizpay/cashier")));
        intent.setPackage(app.getPackageName());
        MTBizPayRecceActivity activity = Robolectric.buildActivity(MTBizPayRecceActivity.class, intent).setup().get();
        final AtomicReference<String> answer = new AtomicReference<>();
        // Request code 97 is passed along with the callback. The callback records either the
        // result code or the failure message.
        new MsiActivityContext(activity).startActivityForResult(97, new Intent(Intent.ACTION_INSERT), new ActivityResultCallback() {
            public void onActivityResult(int resultCode, Intent data) {
                answer.set("result " + resultCode);
            }

            public void onFail(int errorCode, String errorMessage) {
                answer.set("fail " + errorMessage);
            }
        });
        // Feeds the activity a result for an intent with the same action. The callback must see
        // RESULT_OK, which shows the result went to onActivityResult and not to onFail.
        shadowOf(activity).receiveResult(new Intent(Intent.ACTION_INSERT), Activity.RESULT_OK, null);
        assertEquals("result " + Activity.RESULT_OK, answer.get());
    }
}
