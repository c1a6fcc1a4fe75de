package com.meituan.android.common.locate.ble;

import org.json.JSONArray;

/** Beacons seen by the SDK's BLE scans per purpose; no BLE scan is started in this build, so the lists stay empty. */
public class BleScanner {
    public enum BleScanType {
        FINGERPRINT
    }

    private static final BleScanner INSTANCE = new BleScanner();

    public static BleScanner getInstance() {
        return INSTANCE;
    }

    public JSONArray getBeacons(BleScanType type) {
        return new JSONArray();
    }
}
