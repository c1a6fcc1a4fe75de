/*
 * Initialises the app with consent and waits for "push.init" to report "ok". It then broadcasts a
 * pass-through push with a JSON message to the app's own package. Once the main looper runs, the
 * notification manager must hold a notification whose id is the hash of the message's pushmsgid
 * and whose title is the message title.
 */
package com.talmetia.android.wrapper.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.aurora.AuroraReporter;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pass-through push reaches the manifest's receiver and, through the filter set after push.init, becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void passThroughMessageIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        // Sleeps 20 ms and drains the main looper each round, for up to 200 rounds, about four
        // seconds. The notification filter is set only after push.init, so broadcasting earlier
        // would test the wrong path.
        for (int i = 0; i < 200 && !AuroraReporter.results.containsKey("push.init"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", AuroraReporter.results.get("push.init"));

        // setPackage makes the broadcast target this app, so the manifest-declared receiver gets
        // it.
        Intent push = new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", "{\"title\":\"New order\",\"content\":\"Order 12 is paid\","
                        + "\"url\":\"klseller://app.example/order\",\"pushmsgid\":\"m-12\"}");
        app.sendBroadcast(push);
        // Robolectric delivers broadcasts through the main looper, so nothing reaches the receiver
        // until this idle.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The lookup id is "m-12".hashCode(), the pushmsgid from the message. A notification
        // posted under another id or with a tag would not be found here.
        Notification last = shadowOf(nm).getNotification("m-12".hashCode());
        assertEquals("New order", last.extras.getString(Notification.EXTRA_TITLE));
    }
}
