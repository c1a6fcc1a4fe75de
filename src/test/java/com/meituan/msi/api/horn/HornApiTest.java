/*
 * Feeds a config into Horn.onConfigReceived and reads it back through the getHornCacheSync bridge
 * API on a page portal, then checks that getHornCache without a type is refused with code 400 and
 * type is required.
 */
package com.meituan.msi.api.horn;

import static org.junit.Assert.assertTrue;

import com.meituan.android.common.horn.Horn;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote config (horn) through the bridge: a page reads what the config service delivered. */
@RunWith(RobolectricTestRunner.class)
public class HornApiTest {
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        portal = BridgeCalls.pagePortal();
    }

    @Test
    public void deliveredConfigIsReadAsJson() {
        // The config must be delivered before the read; its content comes back as a JSON object,
        // not a quoted string.
        Horn.onConfigReceived("msi_test_config", "{\"enable\":true}");
        // invokeSync returns the answer straight away, so no waiting helper is needed here.
        String answer = portal.invokeSync(BridgeCalls.request("{\"name\":\"getHornCacheSync\",\"args\":{\"type\":\"msi_test_config\"}}"));
        assertTrue(answer, answer.contains("\"content\":{\"enable\":true}"));
    }

    @Test
    public void configWithoutTypeIsRefused() throws Exception {
        String answer = BridgeCalls.call(portal, "{\"name\":\"getHornCache\",\"args\":{}}");
        // The refusal carries both code 400 and the type is required message.
        assertTrue(answer, answer.contains("\"code\":400") && answer.contains("type is required"));
    }
}
