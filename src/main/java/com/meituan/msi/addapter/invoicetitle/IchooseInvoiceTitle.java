/*
 * Bridges the chooseInvoiceTitle call to a subclass. The annotated entry method receives the
 * request and the context and hands both to the abstract chooseInvoiceTitle. It then relays the
 * callback's outcome back through the same context: success passes on the result object, and
 * failure passes on its code and message.
 */
package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomApiContext;

/**
 * 发票抬头
 */
public abstract class IchooseInvoiceTitle implements IMsiCustomApi {

    /**
     * 唤起抬头
     *
     * @param msiContext  上下文
     * @param param       request
     * @param apiCallback 接口回调
     */
    public abstract void chooseInvoiceTitle(MsiCustomApiContext msiContext, InvoiceTitleParam param, ApiCallback<InvoiceTitleResult> apiCallback);

    @MsiApiMethod(name = "chooseInvoiceTitle", request = InvoiceTitleParam.class, response = InvoiceTitleResult.class)
    public void msiChooseInvoiceTitle(InvoiceTitleParam param, final MsiCustomApiContext callback) {
        // The context serves both as the msiContext argument and as the sink for the callback's
        // outcome.
        chooseInvoiceTitle(callback, param, new ApiCallback<InvoiceTitleResult>() {
            @Override
            public void onSuccess(InvoiceTitleResult data) {
                callback.success(data);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }
}
