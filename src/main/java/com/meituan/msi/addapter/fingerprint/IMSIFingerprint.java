/*
 * Declares the extendable getRiskControlFingerprint call, answered with a FingerprintResult;
 * IGetRiskControlFingerprint supplies its default implementation.
 */
package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * 获取风控信息接口
 */
public interface IMSIFingerprint extends IMsiApi {
    @MsiApiMethod(name = "getRiskControlFingerprint",
            response = FingerprintResult.class, isExtendable = true)
    void getRiskControlFingerprintMsi(final ApiContext2 apiContext);
}
