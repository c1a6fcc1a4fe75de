/*
 * Routes scanner configuration calls to one of two ScanControl implementations, chosen by OS level
 * and, on older systems, by the scan service's version. A single shared instance comes from
 * getInstance. The constructor picks RscjaScanControl on API 28 and above, otherwise
 * AndroidScanControl. Every ScanControl method first calls ensureScannerSelected with its Context,
 * which may upgrade to RscjaScanControl once the scan service reports major version 7 or higher.
 * It then forwards the call unchanged to currentScanner.
 */
package com.rentenia.android.pdascan.library.chainway.utility;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 出口类，根据操作系统版本选择实际的scanner实现类
 */
public class ScannerUtil implements ScanControl {
    /**
     * Static handle passed to every PatchProxy.isSupport check in this class. When a patch is
     * registered there, the guarded method returns PatchProxy.accessDispatch's result and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        // Runs once at class load.
        PaladinFacade.recordId(-7128136137039578463L);
    }
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    public static volatile ScannerUtil instance = null;
    public String tag = "DeviceAPI_ScannerUtil";

    /**
     * Both implementations are fetched by field initializers, which run before the constructor
     * body and its patch guard, so each exists even when the constructor is patched.
     */
    public ScanControl oldScanner = AndroidScanControl.getInstance();
    public ScanControl newScanner = RscjaScanControl.getInstance();
    /**
     * Only ever holds oldScanner or newScanner, and nothing moves it back once it points at
     * newScanner.
     */
    public ScanControl currentScanner = null;
    /**
     * Cleared after the first version lookup made with a non-null Context, whatever the lookup's
     * outcome.
     */
    public boolean needsVersionCheck = true;

    public ScannerUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12595614)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12595614);
            return;
        }
        // On API 28+ newScanner is chosen up front, so ensureScannerSelected never reads the
        // system settings.
        if (isAndroidPieOrLater()) {
            currentScanner = newScanner;
        } else {
            currentScanner = oldScanner;
        }
    }

    /** Function codes for enableFunction (the scan service's module numbers). */
    public static final class ScanType {
        public static final int BARCODE_2D = 1;

        /**
         * Private constructor keeps this a holder of constants only.
         */
        private ScanType() {
        }
    }

    public static ScannerUtil getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11332721)) {
            return (ScannerUtil) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11332721);
        }
        // The unlocked check avoids synchronizing on every call; the second check inside the lock
        // stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (ScannerUtil.class) {
                if (instance == null) {
                    instance = new ScannerUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void setOutputMode(Context context, int outputMode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(outputMode)}, this, changeQuickRedirect, 11097962)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(outputMode)}, this, changeQuickRedirect, 11097962);
            return;
        }
        // Selection runs before each delegation, so the first call that brings a Context may
        // switch implementations before the work is forwarded.
        ensureScannerSelected(context);
        currentScanner.setOutputMode(context, outputMode);
    }

    @Override
    public void setEnterEnabled(Context context, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8177417)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8177417);
            return;
        }
        ensureScannerSelected(context);
        currentScanner.setEnterEnabled(context, enable);
    }

    @Override
    public void sendScanResultBroadcast(
            Context context,
            String action,
            String data) {
        if (PatchProxy.isSupport(new Object[]{context, action, data}, this, changeQuickRedirect, 15478160)) {
            PatchProxy.accessDispatch(new Object[]{context, action, data}, this, changeQuickRedirect, 15478160);
            return;
        }
        ensureScannerSelected(context);
        currentScanner.sendScanResultBroadcast(context, action, data);
    }

    @Override
    public void setSuccessSound(Context context, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 564260)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 564260);
            return;
        }
        ensureScannerSelected(context);
        currentScanner.setSuccessSound(context, enable);
    }

    @Override
    public void setContinuousScan(Context context, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5013075)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5013075);
            return;
        }
        ensureScannerSelected(context);
        currentScanner.setContinuousScan(context, enable);
    }

    @Override
    public void enableFunction(Context context, int openMode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(openMode)}, this, changeQuickRedirect, 9208494)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(openMode)}, this, changeQuickRedirect, 9208494);
            return;
        }
        ensureScannerSelected(context);
        currentScanner.enableFunction(context, openMode);
    }

    @Override
    public void setScanFailureBroadcast(Context context, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11767502)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11767502);
            return;
        }
        ensureScannerSelected(context);
        currentScanner.setScanFailureBroadcast(context, enable);
    }

    @Override
    public void setFailureSound(Context context, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1090910)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1090910);
            return;
        }
        ensureScannerSelected(context);
        currentScanner.setFailureSound(context, enable);
    }

    @Override
    public void setReleaseScanEnabled(Context context, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4190766)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4190766);
            return;
        }
        ensureScannerSelected(context);
        currentScanner.setReleaseScanEnabled(context, enable);
    }

    public final void ensureScannerSelected(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7537832)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7537832);
            return;
        }

        // Once newScanner is current, the whole lookup is skipped on every later call.
        if (currentScanner != newScanner) {
            Log.d(tag, "iScanner != newActionUtility");

            // A null Context leaves needsVersionCheck set, so a later call with a real Context
            // still gets a lookup.
            if (needsVersionCheck && context != null) {
                try {
                    String strName = android.provider.Settings.System.getString(
                            context.getContentResolver(),
                            "Scanner_versionName");
                    // Defaults to 0 when the setting is absent; the value is only logged and never
                    // affects the choice.
                    int versionCode =
                            android.provider.Settings.System.getInt(
                                    context.getContentResolver(),
                                    "Scanner_versionCode", 0);
                    Log.d(tag, "strName=" + strName + " code=" + versionCode);

                    // Example: "7.2.1" splits to ["7","2","1"], 7 >= 7 selects newScanner. "6.9"
                    // gives 6 and keeps the old scanner. A name with no dot is skipped without
                    // parsing.
                    if (strName != null && strName.contains(".") && strName.length() >= 2) {
                        String[] nameStrings = strName.split("\\.");
                        // A non-numeric first part such as "v7" throws NumberFormatException,
                        // which the catch below logs, leaving the scanner unchanged.
                        int firstNumber = Integer.parseInt(nameStrings[0]);
                        if (firstNumber >= 7) {
                            selectNewScanner();
                        }
                    }
                } catch (Exception ex) {
                    Log.d(tag, "setScanner ex=" + ex.toString());
                }
                // Set after success, a major below 7, or an exception alike, so the settings are
                // read at most once per instance.
                needsVersionCheck = false;
            }
        }
    }

    public void selectNewScanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13380226)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13380226);
            return;
        }
        Log.d(tag, "setScanner70");
        currentScanner = newScanner;
    }

    public static boolean isAndroidPieOrLater() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10829209)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10829209);
        }
        // Build.VERSION_CODES.P is API level 28.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

}
