/*
 * Supplies a device fingerprint through a callback: it asks MTGuard for fingerprint data using the
 * shared MtguardDfpInfoProvider instance, then reports success with the string wrapped in a
 * FingerprintResult, or failure with a numeric code.
 */
package com.rentenia.android.msibase.fingerprint;

import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.addapter.fingerprint.FingerprintResult;
import com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.ApiContext;
import com.talmetia.android.wrapper.mtguard.MtguardDfpInfoProvider;

public class GetRiskFingerPrintImpl extends IGetRiskControlFingerprint {

    static {
        PaladinFacade.recordId(1493569044998970178L);
    }

    @Override
    public void fetchFingerprint(ApiContext apiContext, ApiCallback2<FingerprintResult> callback) {
        try {
            String deviceFingerprintData = MTGuard.deviceFingerprintData(MtguardDfpInfoProvider.instance);
            if (!TextUtils.isEmpty(deviceFingerprintData)) {
                FingerprintResult result = new FingerprintResult();
                result.fingerprint = deviceFingerprintData;
                callback.onSuccess(result);
            } else {
                // A null or empty string is reported as code 1000. Code 1001 is kept for anything
                // thrown while fetching, with the throwable's message, which may be null, as the
                // text.
                callback.onFail(1000, "fingerprint is empty");
            }
        } catch (Throwable e) {
            callback.onFail(1001, e.getMessage());
        }

    }
}
