/*
 * Hands a "mipush" token to PushContextHolder without any app init. After the main looper runs,
 * the "push" service store must hold that token under "pushToken".
 */
package com.talmetia.android.wrapper.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.meituan.android.talmetia.TalmeTiaProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A maker's channel hands over its token; the manifest's token receiver puts it in the app's push store. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void channelTokenReachesThePushStore() {
        Application app = RuntimeEnvironment.getApplication();
        PushContextHolder.onTokenReceived(app, "mipush", "token-4711");
        // The token travels by broadcast to the manifest's receiver, which Robolectric runs only
        // when the main looper idles.
        ShadowLooper.idleMainLooper();
        // The empty default makes a missing token fail as an inequality with "" instead of a null.
        assertEquals("token-4711", TalmeTiaProxy.INSTANCE.getService("push").get("pushToken", ""));
    }
}
