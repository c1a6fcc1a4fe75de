/*
 * Sets up the scan service on devices where DeviceUtils.isSeuic() holds, on top of
 * FallbackScanner's own initialization. After super.init it sends one broadcast telling the
 * service which action and extra key to use for barcode results. It also sets the end-character
 * setting to "NONE".
 */
package com.rentenia.android.pdascan.library.dongda;

import android.app.Application;
import android.content.Intent;

import com.rentenia.android.pdascan.library.FallbackScanner;
import com.rentenia.android.pdascan.library.utils.DeviceUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DongdaScannerInit extends FallbackScanner {
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
        PaladinFacade.recordId(-3776513225346607280L);
    }

    public final void sendScannerSettingsIntent(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 5421730)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 5421730);
            return;
        }
        Intent intent = new Intent("com.android.scanner.service_settings");
        // D310C devices get the MT_SCANRESULT action and all others get SCANRESULT, so the
        // receiver must listen for the action matching the device.
        intent.putExtra("action_barcode_broadcast", DeviceUtils.isD310C()? "android.intent.action.MT_SCANRESULT":"android.intent.action.SCANRESULT");
        // Names the extra key under which the service should put the barcode text.
        intent.putExtra("key_barcode_broadcast", "value");
        intent.putExtra("endchar", "NONE");
        application.sendBroadcast(intent);
    }

	@Override
	public int getPriority() {
		// Fixed at 1000, compared with 700 in IDataScannerInit.
		return 1000;
	}

	@Override
	public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 6295760)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 6295760);
            return;
        }
        super.init(application);
        // Sent after the parent's initialization, on every init call.
        sendScannerSettingsIntent(application);
    }

	@Override
	public boolean isActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6895386)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6895386);
        }
        return DeviceUtils.isSeuic();
	}

}
