/*
 * Drives the scanner on devices where DeviceUtils.isIdata() holds. init creates an IDataScanner,
 * and on the A65 model only it also initializes and opens the scan device. It then applies the
 * same output, sound, enter, end-character, vibration and scan-key settings on every model.
 * Finally it subscribes to the parent's event subject, so key code 140 events start or stop
 * scanning. Those start and stop calls do anything only on the A65.
 */
package com.rentenia.android.pdascan.library.idata;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.rentenia.android.pdascan.library.FallbackScanner;
import com.rentenia.android.pdascan.library.bean.SubscribeData;
import com.rentenia.android.pdascan.library.utils.DeviceUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class IDataScannerInit extends FallbackScanner {
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
        PaladinFacade.recordId(-6443229380870825231L);
    }

    /**
     * Null until init runs; the isA65Device guards in startScanning and stopScanning keep it from
     * being used before then, since the flag is false until init sets it.
     */
    public IDataScanner scanner;

	/**
	 * 是否为A65设备；只有A65设备才通过{@link IDataScannerInit#startScanning}和{@link IDataScannerInit#stopScanning}启停扫码
	 */
	public boolean isA65Device = false;

	public IDataScannerInit() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2851928)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2851928);
			return;
		}
	}

	@Override
	public int getPriority() {
		return 700;
	}

	@Override
	public void init(Application application) {
		if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 13314202)) {
			PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 13314202);
			return;
		}
		super.init(application);
		// Compared against Build.MODEL exactly, so any other spelling or suffix counts as non-A65.
		isA65Device = "A65".equals(Build.MODEL);
		scanner = new IDataScanner();
		// Only the A65 has its scan device initialized and opened here, matching the guards in
		// startScanning and stopScanning.
		if (isA65Device) {
			scanner.initScanDevice(application);
			scanner.openScanDevice(application);
		}
		// These settings are sent on every iData model, not only the A65.
		scanner.setOutputMode(application, 1);
		scanner.setScanEnabled(application, true);
		scanner.setSuccessSound(application, true);
		scanner.setEnterEnabled(application, false);
		scanner.setEndCharMode(application, 0);
		scanner.setVibrateEnabled(application, true);
		scanner.setScanKeyEnabled(application, true);
		
		getEventSubject().subscribe(new Action1<SubscribeData>() {
			@Override
			public void call(SubscribeData model) {
				// Null events and events whose key code fails DeviceUtils.isCode140 are ignored.
				if (model == null)return;
				if(!DeviceUtils.isCode140(model.getKeyCode())) return;
				// An event whose KeyEvent has repeat count 0 calls stopScanning; an event with a
				// repeat count above 0, or with no KeyEvent, calls startScanning.
				if (model.getKeyEvent() != null && model.getKeyEvent().getRepeatCount() == 0) {
					stopScanning(model.getContext());
				} else {
					startScanning(model.getContext());
				}
				
			}
		});
	}

	@Override
	public boolean isActive() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8502570)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8502570);
		}
        return DeviceUtils.isIdata();
	}

	/**
	 * 启动IData扫码，A65使用这一套启停
	 */
	public void startScanning(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8204063)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8204063);
            return;
        }
        // On non-A65 devices this does nothing; scanning there depends on the settings applied in
        // init.
        if(isA65Device) {
			scanner.startScan(context);
		}
	}

	/**
	 * 关闭IData扫码，A65使用这一套启停
	 */
	public void stopScanning(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2587109)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2587109);
            return;
        }
        // Mirrors startScanning: only the A65 receives a stop request.
        if(isA65Device) {
			scanner.stopScan(context);
		}
	}
	
	
}
