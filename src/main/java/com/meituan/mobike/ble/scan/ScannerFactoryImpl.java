/*
 * Builds BleScanner instances that forward each call to static com.android.scancenter.ScanCenter
 * methods, passing the Context stored at construction and the caller's tag. get() creates a new
 * BleScannerImpl on each call, and each one receives the factory's Context. Every constructor and
 * method first asks PatchProxy.isSupport whether the static changeQuickRedirect covers its numeric
 * id. If it does, accessDispatch runs instead and the normal body is skipped, so a redirected
 * constructor leaves context unassigned.
 */
package com.meituan.mobike.ble.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScannerFactoryImpl implements BleScanner.ScannerFactory {
    /**
     * Static and shared by all instances; each member below passes it to PatchProxy together with
     * its own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4577907240145715050L);
    }

    /**
     * Assigned only on the constructor's normal path and handed unchanged to every BleScannerImpl
     * that get() builds.
     */
    public Context context;

    public ScannerFactoryImpl(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean supported = PatchProxy.isSupport(args, this, redirect, 467557);
        if (supported) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 467557);
        } else {
            this.context = context;
        }
    }

    @Override
    @NonNull
    public BleScanner get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean supported = PatchProxy.isSupport(args, this, redirect, 3232774);
        if (supported) {
            return (BleScanner) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3232774);
        } else {
            // No caching: each call returns a new scanner, and the scanners share only the
            // factory's Context.
            return new BleScannerImpl(context);
        }
    }

    @TargetApi(18)
    public static class BleScannerImpl implements BleScanner {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Context context;

        public BleScannerImpl(Context context) {
            Object[] args = new Object[]{context};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            boolean supported = PatchProxy.isSupport(args, this, redirect, 14723272);
            if (supported) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14723272);
            } else {
                this.context = context;
            }
        }

        @Override
        public boolean isSupported(@NonNull String tag) {
            Object[] args = new Object[]{tag};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            boolean supported = PatchProxy.isSupport(args, this, redirect, 666476);
            // The normal path returns ScanCenter.isScanning(tag) for this tag; on the redirected
            // path the dispatched object must be a Boolean, which is unboxed here.
            return supported ? ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 666476)).booleanValue() : com.android.scancenter.ScanCenter.isScanning(tag);
        }

        @Override
        public void startScan(@NonNull ScanSetting scanSetting, @NonNull String tag, @Nullable DeviceScanListener deviceScanListener) {
            Object[] args = new Object[]{scanSetting, tag, deviceScanListener};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            boolean supported = PatchProxy.isSupport(args, this, redirect, 9499110);
            if (supported) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9499110);
            } else {
                // ScanCenter takes the arguments in a different order from this method: context
                // first, tag last; the listener may be null, as declared.
                com.android.scancenter.ScanCenter.startScan(this.context, scanSetting, deviceScanListener, tag);
            }

        }

        @Override
        public void stopScan(@NonNull String tag) {
            Object[] args = new Object[]{tag};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            boolean supported = PatchProxy.isSupport(args, this, redirect, 2595923);
            if (supported) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2595923);
            } else {
                // Stopping needs only the tag; neither the context nor the listener is passed.
                com.android.scancenter.ScanCenter.stopScans(tag);
            }
        }
    }
}
