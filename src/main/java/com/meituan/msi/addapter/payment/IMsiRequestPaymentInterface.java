/*
 * Declares the extendable mtRequestPayment call, handing an implementer the MtRequestPaymentParam
 * and the ApiContext2; its annotation names no response type.
 */
package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * Description: 支付的api
 */
public interface IMsiRequestPaymentInterface extends IMsiApi {
    @MsiApiMethod(name = "mtRequestPayment", request = MtRequestPaymentParam.class, isExtendable = true)
    void requestMsiPayment(final MtRequestPaymentParam mtRequestPaymentParam, final ApiContext2 apiContext);
}
