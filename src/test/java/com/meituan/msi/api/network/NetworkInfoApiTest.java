/*
 * Calls the network information bridge APIs on a page portal after the app's start:
 * getNetworkStatus must report a connected network once location permission is granted, and the IP
 * APIs must each answer code 200. Only substrings of the JSON answers are checked, not the actual
 * addresses.
 */
package com.meituan.msi.api.network;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Network information bridge APIs, called after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class NetworkInfoApiTest {
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        portal = BridgeCalls.pagePortal();
    }

    @Test
    public void networkStatusTellsTheConnection() throws Exception {
        // The API needs the location permission (Locate.once); the user has given it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The _mt.sceneToken arg is sent with the status request; the answer must say the network
        // is connected.
        String answer = BridgeCalls.call(portal, "{\"name\":\"getNetworkStatus\",\"args\":{\"_mt\":{\"sceneToken\":\"t\"}}}");
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("\"isConnected\":true"));
    }

    @Test
    public void ipAddressesAreAnswered() throws Exception {
        // Only that an ip field is present is checked, not its value.
        String ip = BridgeCalls.call(portal, "{\"name\":\"getIPAddress\",\"args\":{}}");
        assertTrue(ip, ip.contains("\"code\":200") && ip.contains("\"ip\":"));
        // getLocalIPAddress only has to answer code 200.
        String local = BridgeCalls.call(portal, "{\"name\":\"getLocalIPAddress\",\"args\":{}}");
        assertTrue(local, local.contains("\"code\":200"));
    }
}
