/*
 * Initialises the app with consent and polls until "medusa.init" reports "ok". It then writes a
 * userId into the "user" service store. Medusa's state must immediately show an "environment"
 * event carrying that id.
 */
package com.talmetia.android.wrapper.medusa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.base.push.medusa.MedusaManager;
import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Medusa starts from its init task and follows the user store through the default config's listener. */
@RunWith(RobolectricTestRunner.class)
public class MedusaInitTaskTest {

    @Test
    public void medusaTracksTheUserAfterItsInitTask() throws Exception {
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        // Sleeps 20 ms and drains the main looper each round, for up to 200 rounds (about four
        // seconds), since the task may finish on another thread.
        for (int i = 0; i < 200 && !AuroraReporter.results.containsKey("medusa.init"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", AuroraReporter.results.get("medusa.init"));

        // "4711" is written only after init, so the id can reach Medusa only through the listener
        // on the store and not through start-up.
        TalmeTiaProxy.INSTANCE.getService("user").put("userId", "4711");
        // No looper idle happens between the write and this read, so the update has to reach
        // Medusa's state on the calling thread.
        JSONObject state = MedusaManager.getInstance().getState();
        assertEquals("environment", state.getString("event"));
        assertEquals("4711", state.getString("userId"));
    }
}
