/*
 * Routes mtRequestPayment requests to a subclass's mtRequestPayment and relays its outcome to the
 * caller's context. Failures pass on their code and message. Success always reports null and
 * discards whatever object the implementation passed.
 */
package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomApiContext;

/**
 * mtRequestPayment 接口
 */
public abstract class IMtRequestPayment implements IMsiCustomApi {

    /**
     * 透传容器支付能力
     *
     * @param context     context
     * @param param       业务方数据
     * @param apiCallback 回调
     */
    public abstract void mtRequestPayment(MsiCustomApiContext context, MtRequestPaymentParam param, ApiCallback<Object> apiCallback);

    @MsiApiMethod(name = "mtRequestPayment", request = MtRequestPaymentParam.class)
    public void msiMtRequestPayment(MtRequestPaymentParam param, final MsiCustomApiContext callback) {
        mtRequestPayment(callback, param, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {
                callback.error(code, msg);
            }

            @Override
            public void onSuccess(Object obj) {
                // The annotation declares no response type, so the success payload is dropped and
                // null is sent instead.
                callback.success(null);
            }
        });
    }
}
