/*
 * Declares the extendable openPaymentCommissionContract call, taking an
 * OpenPaymentCommissionContractParam and the call's ApiContext2; its annotation names no response
 * type.
 */
package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * @Description 支付主体和商家之间的签约
 */
public interface IMsiPaymentCommissionInterface extends IMsiApi {
    @MsiApiMethod(name = "openPaymentCommissionContract", request = OpenPaymentCommissionContractParam.class, isExtendable = true)
    void openMsiPaymentCommission(OpenPaymentCommissionContractParam param, ApiContext2 apiContext2);
}
