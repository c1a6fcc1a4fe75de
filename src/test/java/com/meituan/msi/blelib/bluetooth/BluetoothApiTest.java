/*
 * Opens, queries and closes the Bluetooth adapter of a page through the bridge under Robolectric's
 * shadows. Each test first sets whether the device has the BLE feature, and the first one also
 * turns the default adapter on. The state query answers errCode 10000 before open and again after
 * close, and code 200 while open; without BLE, open fails with errCode 10009.
 */
package com.meituan.msi.blelib.bluetooth;

import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The Bluetooth adapter of a page: opened, asked for its state and closed through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothApiTest {
    /**
     * The same state request is sent three times: before open, while open and after close.
     */
    private static final String STATE = "{\"name\":\"getBluetoothAdapterState\",\"args\":{\"_mt\":{\"sceneToken\":\"t\"}}}";
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        portal = BridgeCalls.pagePortal();
    }

    @Test
    public void adapterIsOpenedAndClosed() throws Exception {
        // The BLE system feature is set before any call, since open is refused without it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The default adapter is reported as already on.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Asked before openBluetoothAdapter, the state answers errCode 10000 even though the
        // adapter is on.
        assertTrue(BridgeCalls.call(portal, STATE).contains("\"errCode\":10000"));

        String opened = BridgeCalls.call(portal, "{\"name\":\"openBluetoothAdapter\",\"args\":{\"_mt\":{\"sceneToken\":\"t\"}}}");
        assertTrue(opened, opened.contains("\"code\":200"));
        String state = BridgeCalls.call(portal, STATE);
        // While open, the state answers code 200 and says no scan is running.
        assertTrue(state, state.contains("\"code\":200") && state.contains("\"discovering\":false"));

        // The close answer is not checked; only the state after it is.
        BridgeCalls.call(portal, "{\"name\":\"closeBluetoothAdapter\",\"args\":{}}");
        // After close the state answers errCode 10000 again, as before open.
        assertTrue(BridgeCalls.call(portal, STATE).contains("\"errCode\":10000"));
    }

    @Test
    public void deviceWithoutBleIsRefused() throws Exception {
        // With BLE off for the device, the adapter's own state plays no part.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        String answer = BridgeCalls.call(portal, "{\"name\":\"openBluetoothAdapter\",\"args\":{\"_mt\":{\"sceneToken\":\"t\"}}}");
        // Open is refused with errCode 10009.
        assertTrue(answer, answer.contains("\"errCode\":10009"));
    }
}
