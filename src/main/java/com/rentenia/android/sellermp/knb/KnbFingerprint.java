/*
 * Answers the JS bridge fingerprint call by asking MTGuard for device fingerprint data and
 * returning it through the delegate. Empty data or a thrown error is reported as failure.
 */
package com.rentenia.android.sellermp.knb;

import android.text.TextUtils;

import com.dianping.titansmodel.FingerprintResult;
import com.dianping.titansmodel.apimodel.FingerprintRequest;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.share.knb.KnbShareJsbPerformer;
import com.meituan.android.common.mtguard.MTGuard;

/**
 * knb.getFingerprint: returns the MTGuard device fingerprint.
 */
public class KnbFingerprint extends KnbShareJsbPerformer {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2572866565898986570L);
    }

    @Override
    public void getFingerprint(FingerprintRequest param, IJSHandlerDelegate<FingerprintResult> delegate) {
        FingerprintResult result = new FingerprintResult();
        try {
            String fingerprint = MTGuard.deviceFingerprintData(com.talmetia.android.wrapper.mtguard.MtguardDfpInfoProvider.instance);
            // A null or empty fingerprint counts as failure. The result sent on that path has no
            // fingerprint set.
            if (!TextUtils.isEmpty(fingerprint)) {
                result.fingerprint = fingerprint;
                delegate.successCallback(result);
            } else {
                delegate.failCallback(result);
            }
        } catch (Throwable e) {
            // Catching Throwable, not just Exception, means errors raised inside MTGuard still
            // reach the page as a fail callback instead of leaving it waiting.
            KLLogger.getInstance().error(e, "knb.getFingerprint调用失败");
            delegate.failCallback(result);
        }
    }
}
