/*
 * Starts the app with consent saved and waits for the share.init step to report. It then builds
 * WXEntryActivity, hands a share response with error code -2 straight to onResp, and scans the
 * application's broadcasts for the result. The activity is built only after share.init has
 * reported "ok", because the broadcast listener comes from that step.
 */
package com.rentenia.android.sellermp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.aurora.AuroraReporter;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer to a share reaches the app's WXEntryActivity and goes out as the "weixinshare" broadcast (share.init's listener). */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void shareResultIsBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        // share.init finishes off the test thread, so this polls up to 200 times with 20 ms sleeps
        // (about 4 s). It drains the main looper each round so that posted work can run.
        for (int i = 0; i < 200 && !AuroraReporter.results.containsKey("share.init"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", AuroraReporter.results.get("share.init"));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A non-zero code is used so the later assertion cannot pass through getIntExtra's default
        // of 0.
        resp.errCode = -2;
        entry.onResp(resp);
        Intent sent = null;
        // The loop keeps the last matching intent, so an earlier weixinshare broadcast is replaced
        // by the one sent from onResp.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("weixinshare".equals(intent.getAction())) {
                sent = intent;
            }
        }
        assertNotNull(sent);
        assertEquals(-2, sent.getIntExtra("result", 0));
    }
}
