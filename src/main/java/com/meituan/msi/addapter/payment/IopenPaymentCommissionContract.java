/*
 * Forwards openPaymentCommissionContract requests to the subclass implementation. The context is
 * used both as the implementation's argument and as the place results are reported. Errors carry
 * the implementation's code and message, while success reports null regardless of the object
 * given.
 */
package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomApiContext;

/**
 * 开通代扣合同
 */
public abstract class IopenPaymentCommissionContract implements IMsiCustomApi {

    /**
     * 业务方自行实现
     *
     * @param context     context
     * @param param       业务方数据
     * @param apiCallback 回调
     */
    public abstract void openPaymentCommissionContract(MsiCustomApiContext context, OpenPaymentCommissionContractParam param, ApiCallback apiCallback);

    @MsiApiMethod(name = "openPaymentCommissionContract", request = OpenPaymentCommissionContractParam.class)
    public void msiOpenPaymentCommissionContract(OpenPaymentCommissionContractParam param, final MsiCustomApiContext callback) {
        // The callback is a raw ApiCallback, matching the raw type in the abstract method's
        // signature, so onSuccess takes a plain Object.
        openPaymentCommissionContract(callback, param, new ApiCallback() {
            @Override
            public void onFail(int code, String msg) {
                callback.error(code, msg);
            }

            @Override
            public void onSuccess(Object obj) {
                callback.success(null);
            }
        });
    }
}
