/*
 * Brings up the app and home stage, then opens two Recce contexts and calls the storage bridge
 * APIs synchronously through each context's bridge handler. The two contexts differ only in page
 * URL, and a value set through one must not be seen by the other.
 */
package com.meituan.android.recce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Page scripts reach the bridge APIs that the Recce plugins registered at init, through the page's bridge handler. */
@RunWith(RobolectricTestRunner.class)
public class RecceBridgeApiTest {

    @Test
    public void storageApisKeepValuesPerBundle() {
        Application app = RuntimeEnvironment.getApplication();
        // Privacy is accepted before initAppCreate so the Recce plugins get registered; idling the
        // main looper afterwards runs the work the home stage posted.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();

        RecceContext cashier = new RecceContext(app, RecceContext2.newBuilder(app, "recce://bizpay/cashier", "bizpay").build());
        RecceContext other = new RecceContext(app, RecceContext2.newBuilder(app, "recce://bizpay/other", "bizpay").build());
        // Arguments go as a JSON array: the key, then the value.
        cashier.bridgeHandler.syncInvokeBridge("setStorage", "[\"card\",\"6222\"]");

        // Answers are UTF-8 JSON with the value under "result"; a key never set through this
        // context yields an empty string rather than null.
        assertEquals("{\"result\":\"6222\"}", new String(cashier.bridgeHandler.syncInvokeBridge("getStorage", "[\"card\"]"), StandardCharsets.UTF_8));
        assertEquals("{\"result\":\"\"}", new String(other.bridgeHandler.syncInvokeBridge("getStorage", "[\"card\"]"), StandardCharsets.UTF_8));
        // Each context is destroyed once the test has finished with it.
        cashier.destroy();
        other.destroy();
    }
}
