/*
 * Controls the scanner only by sending broadcasts. A setting goes out as a broadcast whose action
 * names the setting, with one extra keyed by that same action string that carries the value.
 * Start, stop and the key lock take no value, so they go out with no extra. Every method does
 * nothing when the context is null. The class keeps no state and reads no reply, so each call
 * stands alone.
 */
package com.rentenia.android.pdascan.library.idata;

import android.content.Context;
import android.content.Intent;

/**
 * Drives the iData scanner service through its broadcast settings interface (the device's scanner
 * app listens for these actions; scan results come back as the broadcast ScanResultReceiver takes).
 */
public class IDataScanner {
    static final String ACTION_ENABLE_SCANNER = "android.intent.action.BARCODESCAN";
    static final String ACTION_START_SCAN = "android.intent.action.BARCODESTARTSCAN";
    static final String ACTION_STOP_SCAN = "android.intent.action.BARCODESTOPSCAN";
    static final String ACTION_LOCK_SCAN_KEY = "android.intent.action.BARCODELOCKSCANKEY";
    static final String ACTION_UNLOCK_SCAN_KEY = "android.intent.action.BARCODEUNLOCKSCANKEY";
    static final String ACTION_BEEP = "android.intent.action.BEEP";
    static final String ACTION_VIBRATE = "android.intent.action.VIBRATE";
    static final String ACTION_OUTPUT = "android.intent.action.BARCODEOUTPUT";
    /** character added after each code: 0 none, 1 Enter (the service's values) */
    static final String ACTION_TERMINATOR = "android.intent.TERMINATOR";
    static final String ACTION_POWER = "android.intent.action.POWER";

    /** Powers the scan module up (A65 models open it explicitly). */
    public void initScanDevice(Context context) {
        send(context, ACTION_POWER, true);
    }

    public void openScanDevice(Context context) {
        // Sends the same broadcast as setScanEnabled(context, true).
        send(context, ACTION_ENABLE_SCANNER, true);
    }

    /** How results are delivered (the service's mode number; the app uses its broadcast mode). */
    public void setOutputMode(Context context, int mode) {
        send(context, ACTION_OUTPUT, mode);
    }

    public void setScanEnabled(Context context, boolean enabled) {
        send(context, ACTION_ENABLE_SCANNER, enabled);
    }

    public void setSuccessSound(Context context, boolean enabled) {
        send(context, ACTION_BEEP, enabled);
    }

    /** Enter after each code (terminator 1) or none (terminator 0). */
    public void setEnterEnabled(Context context, boolean enabled) {
        // Uses the same terminator broadcast as setEndCharMode, limited to 0 or 1;
        // setEnterEnabled(true) equals setEndCharMode(context, 1).
        send(context, ACTION_TERMINATOR, enabled ? 1 : 0);
    }

    public void setEndCharMode(Context context, int mode) {
        send(context, ACTION_TERMINATOR, mode);
    }

    public void setVibrateEnabled(Context context, boolean enabled) {
        send(context, ACTION_VIBRATE, enabled);
    }

    /** Whether the hardware scan key triggers scanning (unlocked) or not (locked). */
    public void setScanKeyEnabled(Context context, boolean enabled) {
        // True sends the unlock action and false the lock action; neither carries an extra.
        Intent intent = new Intent(enabled ? ACTION_UNLOCK_SCAN_KEY : ACTION_LOCK_SCAN_KEY);
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    public void startScan(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_START_SCAN));
        }
    }

    public void stopScan(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_STOP_SCAN));
        }
    }

    static void send(Context context, String action, boolean value) {
        if (context != null) {
            // The extra key equals the action. For example, setSuccessSound(context, true) sends
            // action BEEP with extra BEEP=true.
            context.sendBroadcast(new Intent(action).putExtra(action, value));
        }
    }

    /**
     * The int variant carries the output mode and the terminator values; it differs from the
     * boolean one only in the extra's type.
     */
    static void send(Context context, String action, int value) {
        if (context != null) {
            context.sendBroadcast(new Intent(action).putExtra(action, value));
        }
    }
}
