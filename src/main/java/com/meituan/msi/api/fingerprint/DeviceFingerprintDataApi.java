/*
 * Implements getDeviceFingerprintData by asking MTGuard for device fingerprint data and handing it
 * back in a FingerprintResponse.
 */
package com.meituan.msi.api.fingerprint;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceFingerprintDataApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6376819219310980569L);
    }


    @MsiApiMethod(name = "getDeviceFingerprintData", response = FingerprintResponse.class)
    public FingerprintResponse getDeviceFingerprintData(MsiContext msiContext) {
        Object[] args = {msiContext};
        ChangeQuickRedirect redirect = DeviceFingerprintDataApi.changeQuickRedirect;
        // When PatchProxy supports this call, its dispatched result is returned in place of the
        // body, and onSuccess is not called here.
        if (PatchProxy.isSupport(args, this, redirect, 8864984)) {
            return (FingerprintResponse) PatchProxy.accessDispatch(args, this, redirect, 8864984);
        }
        String mtguardDeviceFingerprintData = MTGuard.deviceFingerprintData(null);
        FingerprintResponse response = new FingerprintResponse();
        // The value from MTGuard is stored as is, with no check for null or empty.
        response.deviceFingerprintData = mtguardDeviceFingerprintData;
        // The same response object is both delivered through msiContext.onSuccess and returned to
        // the direct caller.
        msiContext.onSuccess(response);
        return response;
    }
}
