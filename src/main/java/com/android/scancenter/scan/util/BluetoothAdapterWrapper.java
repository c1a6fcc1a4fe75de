/*
 * Wraps scan start and stop so callers get a boolean and an error code rather than exceptions. The
 * privacy-checked MtBluetoothAdapter decides whether Bluetooth is present and on, while the LE
 * scanner itself comes from the system default adapter. Every start attempt overwrites errorCode
 * and errorMessage, so they describe the latest attempt only and are meant to be read right after
 * startScan returns false.
 */
package com.android.scancenter.scan.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

import java.util.List;

/** Starts and stops system LE scans once the privacy-checked adapter says Bluetooth is on; keeps the last start error. */
@TargetApi(21)
public class BluetoothAdapterWrapper {
    /**
     * Codes start at 1; 0 means the last start succeeded or none was tried.
     */
    public static final int ERROR_NO_ADAPTER = 1;
    public static final int ERROR_DISABLED = 2;
    public static final int ERROR_NO_SCANNER = 3;
    public static final int ERROR_EXCEPTION = 4;

    private final MtBluetoothAdapter adapter;
    private int errorCode;
    private String errorMessage;

    public BluetoothAdapterWrapper(MtBluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isAvailable() {
        // Both the wrapped adapter and the system default adapter must exist.
        return adapter != null && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBatchScanSupported() {
        return adapter != null && adapter.isOffloadedScanBatchingSupported();
    }

    public boolean startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return false;
        }
        try {
            scanner.startScan(filters, settings, callback);
            // A successful start clears any earlier error.
            errorCode = 0;
            errorMessage = null;
            return true;
        } catch (Exception e) {
            errorCode = ERROR_EXCEPTION;
            // String.valueOf turns a null exception message into "null".
            errorMessage = String.valueOf(e.getMessage());
            return false;
        }
    }

    public void stopScan(ScanCallback callback) {
        // Stopping goes through scanner() too, so a stop while Bluetooth is off sets an error code
        // and does nothing else.
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (Exception ignore) {
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    private BluetoothLeScanner scanner() {
        if (adapter == null) {
            errorCode = ERROR_NO_ADAPTER;
            errorMessage = "no bluetooth adapter";
            return null;
        }
        // The privacy adapter's enabled state is checked before the system is asked for a scanner.
        if (!adapter.isEnabled()) {
            errorCode = ERROR_DISABLED;
            errorMessage = "bluetooth disabled";
            return null;
        }
        BluetoothAdapter system = BluetoothAdapter.getDefaultAdapter();
        // A missing system adapter and a null scanner both give ERROR_NO_SCANNER; success here
        // leaves earlier error values unchanged.
        BluetoothLeScanner scanner = system == null ? null : system.getBluetoothLeScanner();
        if (scanner == null) {
            errorCode = ERROR_NO_SCANNER;
            errorMessage = "no LE scanner";
        }
        return scanner;
    }
}
