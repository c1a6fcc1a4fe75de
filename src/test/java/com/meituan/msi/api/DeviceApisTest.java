/*
 * Calls device bridge APIs through a page portal after startApp. The two Sync APIs go through
 * invokeSync and return their reply directly, while getHeadsetStatus goes through
 * BridgeCalls.call, which waits for the callback.
 */
package com.meituan.msi.api;

import static org.junit.Assert.assertTrue;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device and system bridge APIs, called after the app's start as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceApisTest {
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        portal = BridgeCalls.pagePortal();
    }

    @Test
    public void accessibilityIsReportedOff() {
        String answer = portal.invokeSync(BridgeCalls.request("{\"name\":\"checkIsOpenAccessibilitySync\",\"args\":{}}"));
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("\"open\":false"));
    }

    @Test
    public void installedAppsAreToldApart() {
        // One identifier is this test app's own package and the other is not installed, so the
        // reply must hold one true and one false entry.
        String answer = portal.invokeSync(BridgeCalls.request("{\"name\":\"isAppsInstalledSync\",\"args\":{\"appIdentifiers\":"
                + "[\"com.rentenia.android.sellermp\",\"no.such.app\"]}}"));
        assertTrue(answer, answer.contains("{\"appIdentifier\":\"com.rentenia.android.sellermp\",\"isInstalled\":true}"));
        assertTrue(answer, answer.contains("{\"appIdentifier\":\"no.such.app\",\"isInstalled\":false}"));
    }

    @Test
    public void headsetStatusWithoutBluetoothIsAnError() throws Exception {
        String answer = BridgeCalls.call(portal, "{\"name\":\"getHeadsetStatus\",\"args\":{}}");
        // In this test environment the call is expected to fail with errno 59995.
        assertTrue(answer, answer.contains("\"errno\":59995"));
    }
}
