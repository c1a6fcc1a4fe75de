package com.dianping.oppopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.heytap.msp.push.mode.DataMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pass-through message the OPPO push service hands over goes to the app as one broadcast; a repeat of it is dropped. */
@RunWith(RobolectricTestRunner.class)
public class OPPOPushServiceTest {

    @Test
    public void passThroughMessageIsBroadcastOnce() {
        Application app = RuntimeEnvironment.getApplication();
        OPPOPushService service = Robolectric.buildService(OPPOPushService.class).create().get();
        String content = "{\"pushmsgid\":\"oppo-7\",\"passthrough\":1,\"title\":\"New order\"}";
        service.processMessage(app, new DataMessage(content));
        service.processMessage(app, new DataMessage(content));
        int passed = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(intent.getAction())) {
                passed++;
                assertTrue(intent.getStringExtra("message").contains("\"pushchannel\":8"));
            }
        }
        assertEquals(1, passed);
    }
}
