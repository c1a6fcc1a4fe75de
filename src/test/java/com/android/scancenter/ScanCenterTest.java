/*
 * Runs the scan center and its API-21 scan API under Robolectric and checks results through
 * listeners that record what they receive. Each test builds its own ScanSetting and scan API. The
 * only state the tests share is the default Bluetooth adapter, whose shadow some tests switch on
 * or off. Idling the main looper lets work queued there run before the assertions read what was
 * recorded.
 */
package com.android.scancenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.android.scancenter.scan.api.api21.Api21ScanApi;
import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.callback.FilteredScanCallback;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.exception.PermissionDeniedException;
import com.android.scancenter.scan.setting.ScanSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The BLE scan center refuses a scan the app has no permission for, through the listener; its scan
 * API reports a started or failed start and keeps the connectability asked for, and a filtered
 * scan reports lost only the devices its recent cache drops.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCenterTest {

    @Test
    public void scanWithoutPermissionFails() {
        // A fully set-up activity is passed as the scan's context. No permissions are granted to
        // it, so the permission check is expected to refuse the scan.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<Exception> failure = new AtomicReference<>();
        // The setting is built from a null argument. Only onFailed records anything, so any other
        // callback path leaves the reference null.
        ScanCenter.startScan(activity, new ScanSetting.Builder(null).build(), new DeviceScanListener() {
            public void onStart(boolean isStart) {
            }

            public void onDeviceFound(BleDevice device) {
            }

            public void onDeviceLost(BleDevice device) {
            }

            public void onScanResults(List<BleDevice> deviceList) {
            }

            public void onFailed(Exception e) {
                failure.set(e);
            }
        }, "test");
        // The refusal is read only after the main looper has run its queued tasks. The assertion
        // message shows whatever failure was recorded, or null.
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(failure.get()), failure.get() instanceof PermissionDeniedException);
    }

    @Test
    public void startWithoutListenerReturnsFalseWhenThePlatformScanFails() {
        // Disabling the shadowed default adapter keeps the platform scan from starting. With a
        // null listener, startScan's boolean is the only way to see the outcome.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertFalse(new Api21ScanApi().startScan(new ScanSetting.Builder(null).setTag("test").build(), "test", null));
    }

    @Test
    public void startWithoutListenerReturnsTrueWhenThePlatformScanStarts() {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // This is the same call with the adapter enabled. Adapter state is the only difference
        // from the previous test, so the true result follows from it.
        assertTrue(new Api21ScanApi().startScan(new ScanSetting.Builder(null).setTag("test").build(), "test", null));
    }

    @Test
    public void onlyADeviceDroppedFromTheCacheIsReportedLost() {
        final List<BleDevice> lost = new ArrayList<>();
        // Report-lost is on with a cache size of 1. When the second device is added there is room
        // for only one, so the first device found is the one expected to be dropped and reported.
        // The handler comes from a fresh scan API's delayedHandler.
        FilteredScanCallback callback = new FilteredScanCallback(new RecordingListener() {
            @Override
            public void onDeviceLost(BleDevice device) {
                lost.add(device);
            }
        }, new Api21ScanApi().delayedHandler, new ScanSetting.ScanOptions.Builder().setReportLost(true).setCacheSize(1).build());
        BleDevice first = device("00:11:22:33:44:01");
        callback.onDeviceFound(first);
        callback.onDeviceFound(device("00:11:22:33:44:02"));
        // Loss reports go through that handler, so the looper is idled before counting. Exactly
        // one device must be reported, and it must be the first.
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(lost), 1, lost.size());
        assertEquals(first, lost.get(0));
    }

    @Test
    public void connectableOnlyScanSkipsANonConnectableDevice() {
        Api21ScanApi api = new Api21ScanApi();
        final List<BleDevice> found = new ArrayList<>();
        // The scan options ask for connectable flags 2. The device below is marked
        // non-connectable, so dispatching it must not reach onDeviceFound.
        ScanSetting setting = new ScanSetting.Builder(null).setTag("test")
                .setScanOptions(new ScanSetting.ScanOptions.Builder().setConnectableFlags(2).build()).build();
        api.addScan(setting, new RecordingListener() {
            @Override
            public void onDeviceFound(BleDevice device) {
                found.add(device);
            }
        });
        BleDevice device = device("00:11:22:33:44:03");
        device.setAdvertiseFlags(6);
        device.setConnectable(false);
        // dispatchResult is called directly with the setting's scan type, which skips the platform
        // scan. The listener registered by addScan is the one that would record a find.
        api.dispatchResult(setting.getScanType(), device);
        assertTrue(String.valueOf(found), found.isEmpty());
    }

    private static BleDevice device(String mac) {
        // Wraps the default adapter's remote device for the given MAC address in a BleDevice.
        return new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
    }

    /**
     * Ignores every callback. Tests override only the callback they record.
     */
    private static class RecordingListener implements DeviceScanListener {
        public void onStart(boolean isStart) {
        }

        public void onDeviceFound(BleDevice device) {
        }

        public void onDeviceLost(BleDevice device) {
        }

        public void onScanResults(List<BleDevice> deviceList) {
        }

        public void onFailed(Exception e) {
        }
    }
}
